/*
 * Receives the outcome of a key change from APGetKeyManager: success with the new crypt key,
 * failure with a code and message, or cancellation.
 */
package com.tencent.unipay.offline.network.http;

/**
 * 换key结果回调
 */
public interface IAPGetKeyCallBack {
	public void onGetKeySucc(String key);

	public void onGetKeyFail(int errorCode, String errorMsg);

	public void onGetKeyCancel();
}
