/*
 * Formats, parses and converts java.time values with the fixed patterns declared below. Every
 * format method returns null for a null value, and every parse method returns null for null or
 * unparsable text instead of throwing. Conversions to and from Date and epoch millis use the
 * system default time zone.
 */
package cn.ixvito.helper;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalQuery;
import java.util.Date;

/**
 * java.time日期的格式化与转换，解析失败返回null
 */
public class LocalDateHelper {

	/**
	 * Full date-time pattern, e.g. 2019-01-01 12:00:00, used by default for LocalDateTime.
	 */
	public static final DateTimeFormatter LongFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	public static final DateTimeFormatter DateTimeNoSplitFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	public static final DateTimeFormatter DateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	public static final DateTimeFormatter DateNoSplitFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
	public static final DateTimeFormatter TimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");
	public static final DateTimeFormatter HourMinuteFormatter = DateTimeFormatter.ofPattern("HH:mm");
	/** ISO8601去掉T后的格式，如2019-01-0112:00:00.000 */
	public static final DateTimeFormatter ISO8601Formatter = DateTimeFormatter.ofPattern("yyyy-MM-ddHH:mm:ss.SSS");

	public static String format(LocalDateTime value) {
		return format(value, LongFormatter);
	}

	public static String format(LocalDate value) {
		// Null-safe like every format method here.
		return value == null ? null : value.format(DateFormatter);
	}

	public static String format(LocalTime value) {
		return value == null ? null : value.format(TimeFormatter);
	}

	public static String format(LocalDateTime value, DateTimeFormatter formatter) {
		return value == null ? null : value.format(formatter);
	}

	public static String formatNoSplit(LocalDate value) {
		return value == null ? null : value.format(DateNoSplitFormatter);
	}

	public static String formatLongNoSplit(LocalDateTime value) {
		return format(value, DateTimeNoSplitFormatter);
	}

	public static LocalDateTime parseDateTime(String value) {
		return parseDateTime(value, LongFormatter);
	}

	public static LocalDateTime parseDateTime(String value, DateTimeFormatter formatter) {
		// The TemporalQuery builds the target type from the parsed fields, so a date-only string
		// gives null here.
		return parse(value, formatter, LocalDateTime::from);
	}

	public static LocalDateTime parseDateTimeNoSplit(String value) {
		// Expects 14 digits, e.g. "20190101120000".
		return parseDateTime(value, DateTimeNoSplitFormatter);
	}

	public static LocalDate parseDate(String value) {
		return parseDate(value, DateFormatter);
	}

	public static LocalDate parseDateNoSplit(String value) {
		return parseDate(value, DateNoSplitFormatter);
	}

	private static LocalDate parseDate(String value, DateTimeFormatter formatter) {
		return parse(value, formatter, LocalDate::from);
	}

	public static LocalTime parseTime(String value) {
		// Seconds are required, so "12:00" gives null.
		return parse(value, TimeFormatter, LocalTime::from);
	}

	/** null on null, empty or bad text */
	private static <T> T parse(String value, DateTimeFormatter formatter, TemporalQuery<T> query) {
		try {
			// A null value throws inside parse and is caught too, so it also gives null;
			// "2019-13-01" gives null because month 13 is out of range.
			return formatter.parse(value, query);
		} catch (Exception e) {
			return null;
		}
	}

	public static LocalDateTime toLocalDateTime(LocalDate date, LocalTime time) {
		// A null date gives null, but a null time with a non-null date throws a
		// NullPointerException.
		return date == null ? null : LocalDateTime.of(date, time);
	}

	public static LocalDateTime toLocalDateTime(Date date) {
		// Uses the system default zone, so the same Date can give different wall-clock times on
		// hosts in different zones.
		return date == null ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
	}

	public static Date toDate(LocalDateTime value) {
		// The reverse of the Date conversion above, with the same system default zone.
		return value == null ? null : Date.from(value.atZone(ZoneId.systemDefault()).toInstant());
	}

	public static LocalDateTime fromTimestamp(Timestamp value) {
		return value == null ? null : value.toLocalDateTime();
	}

	public static LocalDateTime fromMillis(long millis) {
		// Takes a primitive, so there is no null case; 0 gives midnight on 1970-01-01 shifted by
		// the zone's offset.
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
	}
}
