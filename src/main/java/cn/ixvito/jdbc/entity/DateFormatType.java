/*
 * Names date format kinds, and toString returns each constant's own label, for example "ShortDate"
 * for ShortDate.
 */
package cn.ixvito.jdbc.entity;

public enum DateFormatType {

    // 日期格式

    ShortDate("ShortDate"), LongDate("LongDate"), LongTime("LongTime"), HourMinute("HourMinute"),   MinuteSecond("MinuteSecond");


    private String value = "";

    private DateFormatType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

}
