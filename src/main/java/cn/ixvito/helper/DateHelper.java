/*
 * Formats and parses dates with a fixed set of patterns, reduces times to local midnight or to
 * seconds of the day, converts between durations and compact strings like 1d2h5m10s, and does
 * calendar arithmetic. Most formatting and parsing goes through getFormatter. It keeps one
 * ThreadLocal per pattern in a shared map, so each thread reuses its own SimpleDateFormat, a class
 * that is not safe to share across threads. The seven standard patterns are registered when the
 * class loads, and any other pattern is added on first use. Failures while formatting or parsing a
 * value come back as null rather than as exceptions, so callers check for null.
 */
package cn.ixvito.helper;

import cn.ixvito.exception.AppException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.util.StringUtils;

/**
* @类描述：日期处理类，包括时间戳相关
*/
public class DateHelper {
	
	/**
	 * Keyed by pattern string, and ConcurrentHashMap lets getFormatter read it without the class
	 * lock. It is declared above the static block so that it exists when that block fills it.
	 */
	private static Map<String, ThreadLocal<SimpleDateFormat>> SimpleDateFormatThreadLocalMap=new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();
	
	static{
		// Pre-registers the seven pattern constants. They are compile-time constants, so declaring
		// them further down the file does not matter here. HourMinuteString is not pre-registered
		// and is added by getFormatter on first use.
		synchronized (DateHelper.class) {
			SimpleDateFormatThreadLocalMap.put(DateHelper.ShortDateString, InitThreadLocal(DateHelper.ShortDateString));
			SimpleDateFormatThreadLocalMap.put(DateHelper.ShortDateStringWithoutSplit, InitThreadLocal(DateHelper.ShortDateStringWithoutSplit));
			SimpleDateFormatThreadLocalMap.put(DateHelper.LongDateString, InitThreadLocal(DateHelper.LongDateString));
			SimpleDateFormatThreadLocalMap.put(DateHelper.LongDateStringWithoutSplit, InitThreadLocal(DateHelper.LongDateStringWithoutSplit));
			SimpleDateFormatThreadLocalMap.put(DateHelper.MillisecondDateString, InitThreadLocal(DateHelper.MillisecondDateString));
			SimpleDateFormatThreadLocalMap.put(DateHelper.ShortTimeString, InitThreadLocal(DateHelper.ShortTimeString));			
			SimpleDateFormatThreadLocalMap.put(DateHelper.ShortTimeStringWithoutSplit, InitThreadLocal(DateHelper.ShortTimeStringWithoutSplit));
		}
	}	
	
	/**
	 * 
	 * @描述: 初始化ThreadLocal.
	 * @param pattern 格式.
	 * @return ThreadLocal对象.
	 */
	public static ThreadLocal<SimpleDateFormat> InitThreadLocal(final String pattern) {
		// initialValue runs lazily, once per thread on its first get(), building a formatter from
		// the captured pattern. An invalid pattern therefore fails at get(), not here.
		ThreadLocal<SimpleDateFormat> sdf = new ThreadLocal<SimpleDateFormat>() {  
		    @Override
			protected SimpleDateFormat initialValue() {
				return new SimpleDateFormat(pattern);
			}  
		};
		return sdf;
	} 
	
	/**
	 * 
	 * @描述: 获取ThreadLocal.
	 * @param pattern 格式.
	 * @return 可用的SimpleDateFormat.
	 */
	public static SimpleDateFormat getFormatter(String pattern){
		// The lookup is lock-free. If the pattern is absent, the class lock serializes insertion
		// and the map is re-read, so a formatter registered by another thread is reused rather
		// than replaced. Each distinct pattern stays registered for the life of the class, and
		// ConcurrentHashMap rejects a null key, so a null pattern throws.
		ThreadLocal<SimpleDateFormat> tl=SimpleDateFormatThreadLocalMap.get(pattern);
		if (tl==null) {
			synchronized (DateHelper.class) {
				if (tl==null) {
					tl=SimpleDateFormatThreadLocalMap.get(pattern);
					if (tl==null){
						SimpleDateFormatThreadLocalMap.put(pattern, InitThreadLocal(pattern));
					}
				}
			}
			tl=SimpleDateFormatThreadLocalMap.get(pattern);			
		}
		// Returns the calling thread's own instance, which must not be handed to other threads.
		return tl.get();
	}
	
	/**
     * 时间格式(HHmmss)
     */
    public final static String ShortTimeStringWithoutSplit = "HHmmss";
	
	/**
	 * 
	 * @描述: 短时间格式.
	 * @return 时间字符串.
	 */
	public static String formatTimeString(){
		return formatTimeString(new Date());
	}
	
	public static String formatTimeString(Date date){
		// Goes through formatShortString only for its null-on-error behaviour; the pattern is
		// HH:mm:ss.
		return formatShortString(date, ShortTimeString);
	}
	
	/**
	 * 日期格式(yyyy-MM-dd)
	 */
	public final static String ShortDateString = "yyyy-MM-dd";
	
	/**
     * 日期格式(yyyyMMdd)
     */
    public final static String ShortDateStringWithoutSplit = "yyyyMMdd";
    
    /**
     * 时间格式(HH:mm:ss)
     */
    public final static String ShortTimeString = "HH:mm:ss";
    
	
	/**
	 * 
	 * @描述: 短日期格式化.
	 * @return 格式好的短日期字符串.
	 */
	public static String formatShortString(){
		return formatShortString(new Date());
	}
		
	
	/**
	 * 
	 * @描述: 格式成短日期.
	 * @param date 日期对象.
	 * @return 短日期字符串.
	 */
	public static String formatShortString(Date date)
	{
		return formatShortString(date, ShortDateString);
	}
	
	public static String formatShortString(Date date, String pattern){
		try{
			// The whole call, including getFormatter, is inside the try, so both a null date and
			// an invalid pattern yield null.
			return getFormatter(pattern).format(date);
		}
		catch(Exception e){
			return null;
		}
	}
	/**
	 * 长日期格式(yyyy-MM-dd HH:mm:ss)
	 */
	public final static String LongDateString="yyyy-MM-dd HH:mm:ss";
	
	/**
     * 长日期格式(yyyyMMddHHmmss)
     */
    public final static String LongDateStringWithoutSplit = "yyyyMMddHHmmss";
	
	/**
	 * 
	 * @描述: 格式成长日期.
	 * @return 格式化好的长日期字符串.
	 */
	public static String formatLongString()
	{
		return formatLongString(new Date());
	}
	/**
	 *  
	 * @描述: 格式成长日期.
	 * @param date 日期对象.
	 * @return 格式化好的长日期字符串.
	 */
	public static String formatLongString(Date date)
	{
		return format(date, LongDateString);
	}
	
	public static String format(Date date,String pattern){
		// Unlike formatShortString(Date,String), the formatter is fetched outside the try, so an
		// invalid pattern throws IllegalArgumentException. Only failures while formatting, such as
		// a null date, return null.
		SimpleDateFormat sdf = getFormatter(pattern);
		try{
			return sdf.format(date);
		}
		catch(Exception e){
			return null;
		}
	}
	
	public static String format(String pattern){
		return format(new Date(), pattern);
	}
	
	public static Date parseShortString(String source){
		return parse(source,ShortDateString);
	}
	
	public static Date zeroDate(String source){
		// DateFormat.parse(String) reads from the start and ignores trailing text, so a full
		// "yyyy-MM-dd HH:mm:ss" string also parses, to local midnight of its date.
		return parse(source,ShortDateString);
	}
	
	public static Date zeroDate(Date source){
		// Formatting to the date only and parsing it back drops the time, giving 00:00:00.000
		// local time on the same day.
		return zeroDate(format(source, ShortDateString));
	}

	public static Date zeroDate(Date source,String format){
		// The formatted text is parsed with yyyy-MM-dd. The given pattern must therefore produce
		// text that begins in that layout, otherwise the result is null or a different day.
		return zeroDate(format(source, format));
	}
	
	public static Date initTime(String source){
		// source must parse with yyyy-MM-dd HH:mm:ss. An unparsable string gives null, which
		// initTime(Date) cannot take.
		return initTime(parse(source, LongDateString));
	}
	public static Date initTime(Date source){
		// The result is a Date whose epoch millis equal the time elapsed since local midnight,
		// e.g. 13:30:00 gives 48,600,000 ms. It is a duration held in a Date, not a point in time.
		return new Date(source.getTime()-zeroDate(source).getTime());
	}
	
	public static int getDateSeconds(Date source){
		// Whole seconds since local midnight, with milliseconds truncated by the division:
		// 13:30:45.900 gives 48645.
		return (int)((source.getTime()-zeroDate(source).getTime())/1000);
	}
	
	public static int getDateSeconds(String source){
		return getDateSeconds(parse(source, LongDateString));
	}
	
	/**
	 * 
	 * @描述: 字符串转换成时间.
	 * @param source 时间字符串.
	 * @return 时间对象.
	 */
	public static Date parseLongString(String source){
		return parse(source,LongDateString);
	}
	
    /**
	 * 
	 * @描述: 字符串转成日期.
	 * @param source 字符串.
	 * @param pattern 日期格式.
	 * @return 解析好的日期.
	 */
	public static Date parse(String source, String pattern){
		// An empty or null source returns null before any formatter is touched.
		if(StringUtils.isEmpty(source))
		{
			return null;
		}
		SimpleDateFormat sdf = getFormatter(pattern);
		try{
			return sdf.parse(source);
		}
		catch(Exception e){
			return null;
		}
	}
	
	/**
     * 毫秒日期格式(yyyyMMddHHmmssSSS)
     */
    public final static String MillisecondDateString = "yyyyMMddHHmmssSSS";
	
	
	/**
     * 时分格式(HH:mm)
     */
    public final static String HourMinuteString = "HH:mm";
	
	/**
	 * @描述: 设置日期，不带时分秒.
	 * @param year 年
	 * @param month 月
	 * @param date 日
	 * @return
	 */
	public static  Date setDate(int year,int month,int date){
		Calendar cal = Calendar.getInstance();
		// clear() zeroes every field, including hour and milliseconds, so the result is local
		// midnight; without it the current time would leak in.
		cal.clear();
		// month is 1-based here and converted to Calendar's 0-based month, so 1 means January.
		// Out-of-range values roll over under the lenient default Calendar, so day 32 of January
		// becomes February 1.
		cal.set(year, month-1, date);
		return cal.getTime();
	}
	
	/**
	 * 
	* @Title: setDate 
	* @Description: 设置日期，带时分秒
	* @param year
	* @param month
	* @param date
	* @param hour
	* @param minute
	* @param second
	* @return Date
	* @throws
	 */
	public static  Date setDate(int year,int month,int date,int hour,int minute,int second){
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// The hour goes into the 0-23 hour-of-day field, and clear() leaves milliseconds at zero.
		cal.set(year, month-1, date,hour,minute,second);
		return cal.getTime();
	}
	
	/**
	 * 
	 * @描述: 在当前时间上增加指定时间.
	 * @param field 字段，Calendar.YEAR，Calendar.MONTH，Calendar.DATE等.
	 * @param value 增加的数量.
	 * @return 增加后的日期.
	 */
	public static Date addValues(int field,int value){
		return addValues(new Date(), field, value);
	}
	/**
	 * 
	 * @描述: 添加指定时间.
	 * @param date 日期.
	 * @param field 字段.
	 * @param value 值.
	 * @return 增加后的日期.
	 */
	public static Date addValues(Date date,int field,int value){
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// field is a Calendar field constant; a negative value subtracts.
		c.add(field, value);
		return c.getTime();
	}
	
	public static boolean checkSecondByValue(String source){
		return checkSecondByValue(source, 0);
	}
	
	public static boolean checkSecondByValue(String source,int minSecond){
		Integer value=null;
		try{
			value=getSecondByValue(source);
		}
		catch(Exception e){
			return false;
		}
		// null comes only from an empty source, so empty text counts as invalid. For example, "5m"
		// with minSecond 600 gives 300, which is below 600, so the result is false.
		if (value==null||value<minSecond) {
			return false;
		}
		return true;
	}

	/**
	 * @描述: 将形如1d2h5m10s的字符串解析成秒数.
	 * @param source 字符串.
	 * @return 解析好的秒数.
	 */
	public static Integer getSecondByValue(String source){
		if (StringUtils.isEmpty(source)) {
			return null;
		}
		source=source.trim();
		// Holds the digits read since the last unit letter.
		String number="";
		int seconds=0;
		for (int i = 0; i < source.length(); i++) {		
			char c=source.charAt(i);
			// Each unit letter multiplies the pending digits and resets them: "1d2h5m10s" gives
			// 86400 + 7200 + 300 + 10 = 93910. A letter with no digits before it makes
			// parseInt("") throw, which is swallowed, so nothing is added. A number too large for
			// int is skipped the same way.
			switch (c) {
			case 'd':
				try{
					seconds+=Integer.parseInt(number)*DaySeconds;
				}
				catch(Exception e){
					
				}
				number="";
				break;
			case 'h':
				try{
					seconds+=Integer.parseInt(number)*HourSeconds;
				}
				catch(Exception e){
					
				}
				number="";
				break;
			case 'm':
				try{
					seconds+=Integer.parseInt(number)*60;
				}
				catch(Exception e){
					
				}
				number="";
				break;
			case 's':
				try{
					seconds+=Integer.parseInt(number);
				}
				catch(Exception e){
					
				}
				number="";
				break;
			default:
				// Characters other than digits and d/h/m/s are skipped, and digits after the last
				// unit letter are dropped, so "90" yields 0 and "1h 30m" yields 5400.
				if (c>='0'&&c<='9') {
					number+=c;
				}
				break;
			}
		}
		return seconds;
	}
	
	/**
	 * 
	 * @描述: 转换成中文时间.
	 * @return 中文时间字符串.
	 */
	public static String toChineseString(){
		return toChineseString(new Date());
	}
	
	public static final String[] WeekNames=new String[]{"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
	
	/**
	 * 
	 * @描述: 转换成中文时间.
	 * @param date 时间对象.
	 * @return 中文时间字符串.
	 */
	public static String toChineseString(Date date){
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes WeekNames, whose first
		// entry is Sunday.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// A new formatter is built on each call, so this path does not use the per-thread cache.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(date)+" "+WeekNames[c.get(Calendar.DAY_OF_WEEK)-1];
	}
	
	public static final String[] MonthNames=new String[]{"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
	
	/**
	 * 
	 * @描述: 获取天数间隔.
	 * @param maxTime 最大日期.
	 * @param minTime 最小日期.
	 * @return 格式如1d2h30m10s.
	 */
	public static String getTicketTimes(Date maxTime,Date minTime){
		if(null == maxTime||null == minTime){
			return"";
		}
		long times = maxTime.getTime() - minTime.getTime();
		
		// Argument order doesn't matter.
		if(times < 0){
			times = 0 - times;
		}
		//毫秒数
		long value = times;
		//天
		long day = value/(24*60*60*1000);
		// Each step removes the whole units already counted and leaves the remainder for the next
		// smaller unit. Products like 24*60*60*1000 = 86,400,000 fit in int.
		value -=day*24*60*60*1000;
		//小时
		long hour = value/(60*60*1000);
		value -=hour*60*60*1000;
		//分钟
		long minute = value/(60*1000);
		
		value -=minute*60*1000;
		//秒
		long second = value/1000;
		// Zero parts are left out and leftover milliseconds are dropped: 93,910,500 ms gives
		// "1d2h5m10s", 60,000 ms gives "1m", and anything under 1 s gives "". The output is in the
		// form getSecondByValue reads.
		String returnValue = "";
		if(day>0){
			returnValue+=day+"d";
		}
		if(hour>0){
			returnValue+=hour+"h";
		}
		if(minute>0){
			returnValue+=minute+"m";
		}
		if(second>0){
			returnValue+=second+"s";
		}
		return returnValue;
	}

	public static final int DaySeconds=24*60*60;
	public static final int HourSeconds=60*60;
	/**
	 * Computed once at class load from the default zone's raw offset, which excludes daylight
	 * saving, in whole hours with truncating division. UTC+8 gives 28,800,000 / 3600 / 1000 = 8,
	 * and UTC+5:30 gives 5.
	 */
	public static final int HourZoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / HourSeconds / 1000;

	public static Date transToUTC(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Shifts the wall time back by the offset in hours, so in UTC+8 a time of 20:00 becomes
		// 12:00.
		cal.add(Calendar.HOUR, 0 - HourZoneOffset);
		return cal.getTime();
	}

	public static int calTimeDiff(Date end, Date start, int compare_type) {
		Calendar endCal = Calendar.getInstance();
		Calendar startCal = Calendar.getInstance();
		endCal.setTime(end);
		startCal.setTime(start);

		// The difference end minus start, in whole seconds, truncated toward zero and cast to int.
		// The branches below divide further, also truncating toward zero.
		int value = (int) ((endCal.getTimeInMillis() - startCal.getTimeInMillis()) / 1000);
		// compare_type is a Calendar field constant: 5,400 s with Calendar.HOUR gives 1, and -90 s
		// with Calendar.MINUTE gives -1. Any other field throws AppException.
		if (compare_type == Calendar.SECOND) {
			return value;
		} else if (compare_type == Calendar.MINUTE) {
			return value / 60;
		} else if (compare_type == Calendar.HOUR) {
			return value / HourSeconds;
		} else if (compare_type == Calendar.DATE) {
			return value / DaySeconds;
		}
		throw new AppException("不支持此模式的时间比较");
	}

	public static int calTimeDiffWithoutNegative(Date end, Date start, int compare_type) {
		// Takes the absolute value of calTimeDiff, so the order of the two dates does not matter.
		int value = calTimeDiff(end, start, compare_type);
		if (value < 0) {
			return 0 - value;
		}
		return value;
	}

	public static Date calCurrentTime(Date date, Date time) {
		// Keeps the day of date and the hour and minute of time, with seconds forced to 00, so
		// time 13:45:59 gives that day at 13:45:00. If either formatting returns null, the joined
		// text fails to parse and the result is null.
		return parseLongString(formatShortString(date) + " " + format(time, HourMinuteString) + ":00");
	}

	// 两个时间比较，当前时间是否在start和end区间
	public static boolean isBetwwen(Date start, Date end) {
		return isBetwwen(new Date(), start, end);
	}

	/**
	 * 
	 * @描述: 判断时间是否在区间内.
	 * @param now 待判断的时间对象.
	 * @param start 时间区间开始时间.
	 * @param end 时间区间结束时间.
	 * @return 是否在区间内.
	 */
	public static boolean isBetwwen(Date now, Date start, Date end) {
		// Both bounds are exclusive, so a time equal to start or end counts as outside.
		if (now.after(start) && now.before(end)) {
			return true;
		}
		return false;
	}

	
	
}
