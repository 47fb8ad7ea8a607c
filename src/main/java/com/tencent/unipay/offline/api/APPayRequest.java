/*
 * Holds one pay request: the product index and the amount as plain ints, with no checks on range
 * or sign.
 */
package com.tencent.unipay.offline.api;

public class APPayRequest {
    public int getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}
	public int getProductIndex() {
		return productIndex;
	}
	public void setProductIndex(int productIndex) {
		this.productIndex = productIndex;
	}
	//商品序号
    private int productIndex;
    //支付金额
    private int payMoney;

}
