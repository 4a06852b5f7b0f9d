/*
 * Lists the comparisons allowed on a column value, and toString returns the SQL operator text. For
 * example Contain returns "like" and GreatEqual returns ">=".
 */
package cn.ixvito.jdbc.entity;

public enum ValueCompareType {

    // 比较类型

    Equal("="), Less("<"), Great(">"), LessEqual("<="), GreatEqual(">="), Contain("like");

    private String value = "";

    private ValueCompareType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

}
