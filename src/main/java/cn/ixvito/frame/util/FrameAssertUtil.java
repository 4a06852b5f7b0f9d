/*
 * Static guard methods for service and validation code. Each one checks a single condition and, on
 * failure, throws rather than returning, so the caller's flow stops at the first broken rule. Most
 * failures raise BusinessException with the caller's message. Missing request parameters raise
 * MvcParamException, and a missing operator raises LoginTimeoutException. Null input counts as a
 * failure in most checks, but isEmpty(List), isNull and the String isNotEqual let null pass.
 */
package cn.ixvito.frame.util;

import cn.ixvito.exception.web.LoginTimeoutException;
import cn.ixvito.exception.web.MvcParamException;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.exception.AdminAuthException;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.helper.StringHelper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 标题：断言工具类
 * </p>
 * <p>
 * 描述：主要就断言方法的封装，主要用于业务层或校验层数据校验。 断言方法基本是静态方法直接使用类名调用即可。 每个断言方法都会在断言失败的时候抛出异常，核心目的是避免程序流程继续执行。
 * </p>
 */
public abstract class FrameAssertUtil {

	public static void isEmpty(String value, String exception_message) {
		if (StringHelper.isNotEmpty(value)) {
			throw new BusinessException(exception_message);
		}
	}

	/**
	 * A null list passes like an empty one; only a list with at least one element throws.
	 */
	public static void isEmpty(List<?> values, String exception_message) {
		if (values != null && values.size() > 0) {
			throw new BusinessException(exception_message);
		}
	}

	public static void isNotEmpty(String value, String exception_message) {
		if (StringHelper.isEmpty(value)) {
			throw new BusinessException(exception_message);
		}
	}

	public static void isNotNull(Object value, String exception_message) {
		if (value == null) {
			throw new BusinessException(exception_message);
		}
	}

	/**
	 * Without a message, a null value is treated as a lost login and raises LoginTimeoutException
	 * instead of BusinessException.
	 */
	public static void isNotNull(Object value) {
		if (value == null) {
			throw new LoginTimeoutException();
		}
	}

	public static void isNull(Object value, String exception_message) {
		if (value != null) {
			throw new BusinessException(exception_message);
		}
	}

	/**
	 * A null Integer fails here, while the String overload below lets null pass. The Integer is
	 * unboxed before the comparison, so 5 against 5 throws.
	 */
	public static void isNotEqual(Integer value, int equal_obj, String exception_message) {
		if (value == null || value == equal_obj) {
			throw new BusinessException(exception_message);
		}
	}

	public static void isNotEqual(String value, String equal_obj, String exception_message) {
		if (value != null && value.equals(equal_obj)) {
			throw new BusinessException(exception_message);
		}
	}

	public static void isEqual(String value, String equal_obj, String exception_message) {
		if (value == null || !value.equals(equal_obj)) {
			throw new BusinessException(exception_message);
		}
	}

	/**
	 * value != equal_obj unboxes value, so equality is numeric, not by Integer identity.
	 */
	public static void isEqual(Integer value, int equal_obj, String exception_message) {
		if (value == null || value != equal_obj) {
			throw new BusinessException(exception_message);
		}
	}

	/**
	 * Requires a strictly positive value: 0 and null both throw.
	 */
	public static void moreThen(Integer val_one, String exception_message) {
		if (val_one == null || val_one <= 0) {
			throw new BusinessException(exception_message);
		}
	}

	public static void moreThen(Integer val_one, int val_two, String exception_message) {
		if (val_one == null || val_one <= val_two) {
			throw new BusinessException(exception_message);
		}
	}

	/**
	 * Strict bound: lessThen(5, 5, msg) throws, while lessThen(4, 5, msg) passes.
	 */
	public static void lessThen(Integer val_one, int val_two, String exception_message) {
		if (val_one == null || val_one >= val_two) {
			throw new BusinessException(exception_message);
		}
	}

	/**
	 * Admin rights are tied to operator id 0. A null operator gives LoginTimeoutException; any
	 * other id, or a null id, gives AdminAuthException.
	 */
	public static void adminOptr(FrameOptr optr) {
		if (optr == null) {
			throw new LoginTimeoutException();
		}
		if (optr.getOptr_id() == null || optr.getOptr_id() != 0) {
			throw new AdminAuthException();
		}
	}

	public static void hasValue(List<?> list, String exception_message) {
		if (list == null || list.size() == 0) {
			throw new BusinessException(exception_message);
		}
	}

	public static void hasValue(Object[] objects, String exception_message) {
		if (objects == null || objects.length == 0) {
			throw new BusinessException(exception_message);
		}
	}

	public static void hasOneValue(List<?> list, String exception_message) {
		if (list == null || list.size() != 1) {
			throw new BusinessException(exception_message);
		}
	}

	/**
	 * containsKey is used, so a key mapped to null still passes.
	 */
	public static void hasValue(Map<?, ?> map, Object key, String exception_message) {
		if (map == null || !map.containsKey(key)) {
			throw new BusinessException(exception_message);
		}
	}

	public static void hasValue(Map<?, ?> map, String exception_message) {
		if (map == null || map.keySet().size() == 0) {
			throw new BusinessException(exception_message);
		}
	}

	public static void hasValue(String primary_key) {
		if (StringHelper.isEmpty(primary_key)) {
			throw new MvcParamException();
		}
	}

	public static void checkConfigName(String config_name, String config_value) {
		if (StringHelper.isEmpty(config_name) || config_value == null) {
			throw new MvcParamException();
		}
	}

	/**
	 * Every argument must be non-empty, and with no arguments the loop does nothing and the call
	 * passes. When all arguments are Strings, this overload is chosen over the Object one.
	 */
	public static void checkParam(String... params) {
		for (String param : params) {
			if (StringHelper.isEmpty(param)) {
				throw new MvcParamException();
			}
		}
	}

	/**
	 * Only null fails here, so an empty string passes this overload.
	 */
	public static void checkParam(Object... params) {
		for (Object param : params) {
			if (param == null) {
				throw new MvcParamException();
			}
		}
	}

	/**
	 * Compares against the clock at call time, so the date must not be in the past.
	 */
	public static void moreThen(LocalDateTime date, String exception_message) {
		moreThen(date, LocalDateTime.now(), exception_message);
	}

	public static void moreThen(LocalDate date, String exception_message) {
		moreThen(date, LocalDate.now(), exception_message);
	}

	/**
	 * Uses isBefore, so a date equal to despDate passes; only a strictly earlier date or a null
	 * throws.
	 */
	public static void moreThen(LocalDateTime date, LocalDateTime despDate, String exception_message) {
		if (date == null || despDate == null || date.isBefore(despDate)) {
			throw new BusinessException(exception_message);
		}
	}

	public static void moreThen(LocalDate date, LocalDate despDate, String exception_message) {
		if (date == null || despDate == null || date.isBefore(despDate)) {
			throw new BusinessException(exception_message);
		}
	}

	public static void lessThen(LocalDate date, String exception_message) {
		lessThen(date, LocalDate.now(), exception_message);
	}

	public static void lessThen(LocalDateTime date, String exception_message) {
		lessThen(date, LocalDateTime.now(), exception_message);
	}

	/**
	 * Mirrors moreThen with isAfter: equal dates pass, and a later one throws.
	 */
	public static void lessThen(LocalDateTime date, LocalDateTime despDate, String exception_message) {
		if (date == null || despDate == null || date.isAfter(despDate)) {
			throw new BusinessException(exception_message);
		}
	}

	public static void lessThen(LocalDate date, LocalDate despDate, String exception_message) {
		if (date == null || despDate == null || date.isAfter(despDate)) {
			throw new BusinessException(exception_message);
		}
	}

	/**
	 * Builds a default message from the value, e.g. "abc" gives "[abc]不符合规则".
	 */
	public static boolean verifyRegex(String regex, String value) {
		return verifyRegex(regex, value, new StringBuilder("[").append(value).append("]不符合规则").toString());
	}

	/**
	 * matches() demands that the whole value fit the pattern. The pattern is compiled on each
	 * call, and the method returns true or throws, never false.
	 */
	public static boolean verifyRegex(String regex, String value, String exception_message) {
		Pattern pattern = Pattern.compile(regex);//正则表达式
		Matcher matcher = pattern.matcher(value);//操作的字符串
		if (matcher.matches()) {
			return true;
		}
		throw new BusinessException(exception_message);
	}
}
