// Stand-in for the Unicom billing SDK's game info bean.
package com.unipay.beans;

public class GameBaseBean {
	private String appId;
	private String cpCode;
	private String cpId;
	private String company;
	private String phone;
	private String appName;
	private String uid;
	private String serviceId;

	public GameBaseBean(String appId, String cpCode, String cpId, String company,
			String phone, String appName, String uid, String serviceId) {
		this.appId = appId;
		this.cpCode = cpCode;
		this.cpId = cpId;
		this.company = company;
		this.phone = phone;
		this.appName = appName;
		this.uid = uid;
		this.serviceId = serviceId;
	}
}
