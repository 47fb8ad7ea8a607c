/*
 * Requests new keys through APNetworkManager with itself as the observer, then turns the outcome,
 * delivered on the main thread, into one of the three IAPGetKeyCallBack results. A result code of
 * 0 means APGetKeyAns has already stored the keys, so the success callback reads the new crypt key
 * from APAppDataInfo.
 */
package com.tencent.unipay.offline.network.http;

import com.tencent.unipay.offline.common.APAppDataInfo;

/**
 * 换key：向服务器申请新的业务秘钥和加密秘钥，结果交给回调
 */
public class APGetKeyManager implements IAPHttpAnsObserver {
	private static final int KEY_TYPE = 1;
	private static final int KEY_VERSION = 1;

	private IAPGetKeyCallBack callBack;

	public void changeKey(IAPGetKeyCallBack callBack) {
		// Stored per call, so if changeKey runs again before a reply arrives, later results go to
		// the newest callback.
		this.callBack = callBack;
		APNetworkManager.getInstance().getKey(KEY_TYPE, KEY_VERSION, this);
	}

	@Override
	public void onError(APBaseHttpAns ans) {
		// A transport failure is reported as code -1 with the request's error message.
		callBack.onGetKeyFail(-1, ans.getErrorMessage());
	}

	@Override
	public void onFinish(APBaseHttpAns ans) {
		if (ans.getResultCode() == 0) {
			callBack.onGetKeySucc(APAppDataInfo.singleton().getCryptKey());
		} else {
			callBack.onGetKeyFail(ans.getResultCode(), ans.getResultMessage());
		}
	}

	@Override
	public void onStop(APBaseHttpAns ans) {
		callBack.onGetKeyCancel();
	}
}
