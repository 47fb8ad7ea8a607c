/*
 * Holds process-wide app and device settings in one lazily created instance shared by every caller
 * of singleton(). env starts as the release environment and decides which address list and URL
 * path requests use. The three key setters turn null into "" so their getters never return null;
 * the other setters store values as given.
 */
package com.tencent.unipay.offline.common;

/**
 * 应用及设备数据(环境、offerid、秘钥等)
 */
public class APAppDataInfo {
	private static APAppDataInfo instance = null;

	/**
	 * Read by APIPList to choose and rebuild the address list, and by APBaseHttpReq to choose the
	 * custom or default paths.
	 */
	private String env = APConsts.RELEASE_ENV;
	private String offerid = "";
	private String xgMid = "";
	private String secretKey = "";
	private String cryptKey = "";
	private String cryptKeyTime = "";
	private String deviceInfo = "";
	private String customCgi = "";
	private int networkState;
	private int appOrientation;

	/**
	 * Creates the instance on first call; later calls return the same object, so a value set
	 * anywhere is seen everywhere.
	 */
	public static APAppDataInfo singleton() {
		if (instance == null) {
			instance = new APAppDataInfo();
		}
		return instance;
	}

	/**
	 * Used only by the key setters.
	 */
	private static String notNull(String value) {
		return value == null ? "" : value;
	}

	public String getEnv() {
		return env;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public String getOfferid() {
		return offerid;
	}

	public void setOfferid(String offerid) {
		this.offerid = offerid;
	}

	public String getXGMid() {
		return xgMid;
	}

	public void setXGMid(String xgMid) {
		this.xgMid = xgMid;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = notNull(secretKey);
	}

	public String getCryptKey() {
		return cryptKey;
	}

	public void setCryptKey(String cryptKey) {
		this.cryptKey = notNull(cryptKey);
	}

	public String getCryptKeyTime() {
		return cryptKeyTime;
	}

	public void setCryptKeyTime(String cryptKeyTime) {
		this.cryptKeyTime = notNull(cryptKeyTime);
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getCustomCgi() {
		return customCgi;
	}

	public void setNetworkState(int networkState) {
		this.networkState = networkState;
	}

	public void setAppOrientation(int appOrientation) {
		this.appOrientation = appOrientation;
	}
}
