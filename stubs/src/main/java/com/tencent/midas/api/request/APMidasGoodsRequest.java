// Stand-in for the net-pay API's goods request.
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
	private String prodcutId;

	public APMidasGoodsRequest() {
	}

	public void setProdcutId(String prodcutId) {
		this.prodcutId = prodcutId;
	}

	public String getProdcutId() {
		return prodcutId;
	}
}
