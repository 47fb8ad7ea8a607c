/*
 * Receives the ending of an HTTP request from APHttpHandle, one method per kind of ending; the
 * response object carries the result code and messages.
 */
package com.tencent.unipay.offline.network.http;

/**
 * 网络请求结果观察者(在主线程回调)
 */
public interface IAPHttpAnsObserver {
	public void onError(APBaseHttpAns ans);

	public void onFinish(APBaseHttpAns ans);

	public void onStop(APBaseHttpAns ans);
}
