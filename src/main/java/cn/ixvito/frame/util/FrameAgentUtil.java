/*
 * Derives a BrowserAgent from an HTTP request. The User-Agent header is matched by substring tests
 * to pick the operating system, and the string is then handed to judgeBrowser, which picks the
 * browser and its version and builds the object. The platform results reach the BrowserAgent
 * constructor as type, series and version, and the request variant then adds the client address
 * found by getUserAddr. A null request, an empty User-Agent, or an Internet Explorer version
 * outside the listed ones yields null rather than an agent, so callers must check for null.
 */
package cn.ixvito.frame.util;

import cn.ixvito.application.web.BrowserAgent;
import cn.ixvito.helper.StringHelper;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * 标题：解析用户代理字符串(User-Agent)和其他请求参数获取用户代理对象
 * </p>
 * <p>
 * 描述：通过解析请求对象头中的UA字符串和其他请求对象信息获取用户代理(浏览器)信息 主要获取以下信息
 * 浏览器类型(Chrome|Firefox|IE|Safari)
 * 浏览器版本号
 * 操作系统(Windows|Linux|iPhone|iPad|iPod)
 * 操作系统版本(Win10|Win7|Win XP|...)
 * 终端制式(x86|x64|...)
 * 终端IP(外网地址,通过X-Real-IP获取，其次X-Forwarded-For,Proxy-Client-IP,WL-Proxy-Client-IP,request.getRemoteAddr());
 * </p>
 * <p>
 * 参见：
 * <ul>
 * <li>{@link BrowserAgent}</li>
 * <li>{@link HttpServletRequest}</li>
 * <li>{@link StringHelper}</li>
 * </ul>
 * </p>
 */
public abstract class FrameAgentUtil {

	/**
	 * Tries the proxy headers in a fixed order and keeps the first value that is non-null,
	 * non-empty and not "unknown" in any letter case. The socket address from getRemoteAddr is the
	 * last resort. A header value is returned as it arrived, so an X-Forwarded-For holding a
	 * comma-separated chain comes back whole.
	 */
	public static String getUserAddr(HttpServletRequest request) {
		String ip = request.getHeader("X-Real-IP");
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("X-Forwarded-For");
		}
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("WL-Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getRemoteAddr();
		}
		return ip;
	}

	public static BrowserAgent getBrowserAgent(HttpServletRequest request) {
		if (request == null) {
			return null;
		}
		String user_agent = request.getHeader("User-Agent");
		BrowserAgent agent = getBrowserAgent(user_agent);
		// judgeBrowser can return null for unmatched IE versions, so the address is set only when
		// an agent exists.
		if (agent != null) {
			agent.setUserAddr(getUserAddr(request));
		}
		return agent;
	}

	public static BrowserAgent getBrowserAgent(String user_agent) {
		if (StringHelper.isEmpty(user_agent)) {
			return null;
		}
		// Bitness defaults to x86 and becomes x64 when the string carries WOW64 or x64. Most
		// Windows branches pass it as the platform version.
		String osPlatformType = "x86";
		if (user_agent.contains("WOW64") || user_agent.contains("x64")) {
			osPlatformType = "x64";
		}
		// The Windows checks run from newest to oldest and return on the first hit. Order matters
		// where one token contains another: "Windows NT 5.01" is tested before "Windows NT 5.0",
		// and "Windows 98; Win 9x 4.90" before plain "Windows 98".
		if (user_agent.contains("Windows")) {
			if (user_agent.contains("Windows NT 10")) {
				return judgeBrowser(user_agent, "Windows", "10", osPlatformType);
			}
			if (user_agent.contains("Windows NT 6.3")) {
				return judgeBrowser(user_agent, "Windows", "8.1", osPlatformType);
			}
			if (user_agent.contains("Windows NT 6.2")) {
				return judgeBrowser(user_agent, "Windows", "8", osPlatformType);
			}
			if (user_agent.contains("Windows NT 6.1")) {
				return judgeBrowser(user_agent, "Windows", "7", osPlatformType);
			}
			if (user_agent.contains("Windows NT 6.0")) {
				return judgeBrowser(user_agent, "Windows", "Vista", osPlatformType);
			}
			// NT 5.2 and NT 5.01 pass fixed text ("x64 Edition", "SP1") as the platform version
			// instead of the detected bitness.
			if (user_agent.contains("Windows NT 5.2")) {
				return judgeBrowser(user_agent, "Windows", "XP", "x64 Edition");
			}
			if (user_agent.contains("Windows NT 5.1")) {
				return judgeBrowser(user_agent, "Windows", "XP", osPlatformType);
			}
			if (user_agent.contains("Windows NT 5.01")) {
				return judgeBrowser(user_agent, "Windows", "2000", "SP1");
			}
			if (user_agent.contains("Windows NT 5.0")) {
				return judgeBrowser(user_agent, "Windows", "2000", osPlatformType);
			}
			if (user_agent.contains("Windows NT 4.0")) {
				return judgeBrowser(user_agent, "Windows", "NT 4.0", osPlatformType);
			}
			if (user_agent.contains("Windows 98; Win 9x 4.90")) {
				return judgeBrowser(user_agent, "Windows", "ME", osPlatformType);
			}
			if (user_agent.contains("Windows 98")) {
				return judgeBrowser(user_agent, "Windows", "98", osPlatformType);
			}
			if (user_agent.contains("Windows 95")) {
				return judgeBrowser(user_agent, "Windows", "95", osPlatformType);
			}
			if (user_agent.contains("Windows CE")) {
				return judgeBrowser(user_agent, "Windows", "CE", osPlatformType);
			}
			return judgeBrowser(user_agent, "Windows", "Unknow", osPlatformType);
		} else if (user_agent.contains(" Mac OS X")) {
			if (user_agent.contains("iPod")) {
				return judgeBrowser(user_agent, "iPod", null, null);
			}
			if (user_agent.contains("iPad")) {
				return judgeBrowser(user_agent, "iPad", null, null);
			}
			if (user_agent.contains("iPhone")) {
				return judgeBrowser(user_agent, "iPhone", null, null);
			}
			return judgeBrowser(user_agent, "Mac", null, null);
		} else if (user_agent.contains(" Linux")) {
			return judgeBrowser(user_agent, "Linux", null, null);
		}
		// For an unrecognised OS the bitness goes into the series slot and the version stays null.
		return judgeBrowser(user_agent, "Unknow", osPlatformType, null);
	}

	/**
	 * Browser tests run in the order Chrome, Firefox, MSIE, Trident, Safari, so a string
	 * containing both Chrome and Safari reports Chrome. Safari is reported only when none of the
	 * earlier tokens appear, and Safari and unknown browsers get an empty version.
	 */
	private static BrowserAgent judgeBrowser(String user_agent, String platformType, String platformSeries, String platformVersion) {
		if (user_agent.contains("Chrome")) {
			// The version is the text after "Chrome/" up to the next space or the end:
			// "Chrome/99.0 Safari/1" gives "99.0".
			String temp = user_agent.substring(user_agent.indexOf("Chrome/") + 7);
			String chromeVersion = null;
			if (temp.indexOf(" ") < 0) {
				chromeVersion = temp;
			} else {
				chromeVersion = temp.substring(0, temp.indexOf(" "));
			}
			return new BrowserAgent("Chrome", chromeVersion, platformType, platformSeries, platformVersion);
		} else if (user_agent.contains("Firefox")) {
			// Same extraction after "Firefox/": "Firefox/88.0" at the end of the string gives
			// "88.0".
			String temp = user_agent.substring(user_agent.indexOf("Firefox/") + 8);
			String ffVersion = null;
			if (temp.indexOf(" ") < 0) {
				ffVersion = temp;
			} else {
				ffVersion = temp.substring(0, temp.indexOf(" "));
			}
			return new BrowserAgent("Firefox", ffVersion, platformType, platformSeries, platformVersion);
		} else if (user_agent.contains("MSIE")) {
			if (user_agent.contains("MSIE 11.0")) {
				return new BrowserAgent("Internet Explorer", "11", platformType, platformSeries, platformVersion);
			} else if (user_agent.contains("MSIE 10.0")) {
				return new BrowserAgent("Internet Explorer", "10", platformType, platformSeries, platformVersion);
			} else if (user_agent.contains("MSIE 9.0")) {
				return new BrowserAgent("Internet Explorer", "9", platformType, platformSeries, platformVersion);
			} else if (user_agent.contains("MSIE 8.0")) {
				return new BrowserAgent("Internet Explorer", "8", platformType, platformSeries, platformVersion);
			} else if (user_agent.contains("MSIE 7.0")) {
				return new BrowserAgent("Internet Explorer", "7", platformType, platformSeries, platformVersion);
			} else if (user_agent.contains("MSIE 6.0")) {
				return new BrowserAgent("Internet Explorer", "6", platformType, platformSeries, platformVersion);
			}
		} else if (user_agent.contains("Trident")) {
			// A string without MSIE is accepted as IE 11 only when it has this exact Trident 7.0
			// and rv:11.0 sequence. Other Trident strings fall through to the null return.
			if (user_agent.contains("Trident/7.0; rv:11.0")) {
				return new BrowserAgent("Internet Explorer", "11", platformType, platformSeries, platformVersion);
			}
		} else if (user_agent.contains("Safari")) {
			return new BrowserAgent("Safari", "", platformType, platformSeries, platformVersion);
		} else {
			return new BrowserAgent("Unknow", "", platformType, platformSeries, platformVersion);
		}
		// 未识别的IE版本
		return null;
	}

}
