// Stand-in for the net-pay API's base request.
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
	private String offerId;
	private String openId;
	private String openKey;
	private String sessionId;
	private String sessionType;
	private String zoneId;
	private String pf;
	private String pfKey;
	private String acctType;
	private String saveValue;
	private int tokenType;
	private boolean isCanChange;

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

	public String getPf() {
		return pf;
	}

	public void setPfKey(String pfKey) {
		this.pfKey = pfKey;
	}

	public void setAcctType(String acctType) {
		this.acctType = acctType;
	}

	public void setSaveValue(String saveValue) {
		this.saveValue = saveValue;
	}

	public void setTokenType(int tokenType) {
		this.tokenType = tokenType;
	}

	public void setIsCanChange(boolean isCanChange) {
		this.isCanChange = isCanChange;
	}
}
