/*
 * Holds the browser type and version and the platform type, series and version, all fixed once by
 * the constructor and read through getters. The user address is the one mutable field: it stays
 * null until setUserAddr is called.
 */
package cn.ixvito.application.web;

/**
 * 浏览器与操作系统信息，由User-Agent解析得到
 */
public class BrowserAgent {

	private String browserType;

	private String browserVersion;

	private String platformType;

	private String platformSeries;

	private String platformVersion;

	private String userAddr;

	public BrowserAgent(String browserType, String browserVersion, String platformType, String platformSeries,
			String platformVersion) {
		this.browserType = browserType;
		this.browserVersion = browserVersion;
		this.platformType = platformType;
		this.platformSeries = platformSeries;
		this.platformVersion = platformVersion;
	}

	public String getBrowserType() {
		return browserType;
	}

	public String getBrowserVersion() {
		return browserVersion;
	}

	public String getPlatformType() {
		return platformType;
	}

	public String getPlatformSeries() {
		return platformSeries;
	}

	public String getPlatformVersion() {
		return platformVersion;
	}

	public String getUserAddr() {
		return userAddr;
	}

	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}
}
