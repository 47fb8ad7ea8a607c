// Stand-in for the Unicom billing SDK's pay value bean.
package com.unipay.beans;

public class PayValueBean {
	private String payCode;
	private String goodsId;
	private String money;
	private String orderId;

	public PayValueBean(String payCode, String goodsId, String money, String orderId) {
		this.payCode = payCode;
		this.goodsId = goodsId;
		this.money = money;
		this.orderId = orderId;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getMoney() {
		return money;
	}

	public String getOrderId() {
		return orderId;
	}
}
