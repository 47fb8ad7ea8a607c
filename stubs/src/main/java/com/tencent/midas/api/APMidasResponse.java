// Stand-in for the net-pay API's result object.
package com.tencent.midas.api;

public class APMidasResponse {
	private int resultCode;
	private String resultMsg;

	public APMidasResponse(int resultCode, String resultMsg) {
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}
}
