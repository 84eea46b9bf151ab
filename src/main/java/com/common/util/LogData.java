/*
 * Holds the fields of one playback log record. Callers set the start and end time, user name,
 * device code and base URL. Three fixed labels for source, OS and platform have getters but no
 * setters, so every instance keeps their initial values.
 */
package com.common.util;

/**
 * 播放日志
 */
public final class LogData {
	private String startTime;
	private String endTime;
	private String userName;
	private String deviceCode;
	private String baseUrl;
	private String from = "other";
	private String os = "android";
	private String platform = "suishenting";

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getFrom() {
		return from;
	}

	public String getOs() {
		return os;
	}

	public String getPlatform() {
		return platform;
	}
}
