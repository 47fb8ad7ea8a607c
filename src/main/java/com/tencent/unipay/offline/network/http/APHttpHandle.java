/*
 * A Handler on the main looper, one per process, that takes response objects posted by
 * APBaseHttpAns and calls the matching observer method on the main thread.
 */
package com.tencent.unipay.offline.network.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 将网络请求结果转到主线程交给观察者
 */
public class APHttpHandle extends Handler {
	static final int MSG_FINISH = 0;
	static final int MSG_ERROR = 1;
	static final int MSG_STOP = 2;

	private static APHttpHandle instance = null;

	private APHttpHandle() {
		// Bound to the main looper whatever thread first calls getInstanceHandle.
		super(Looper.getMainLooper());
	}

	public static synchronized APHttpHandle getInstanceHandle() {
		if (instance == null) {
			instance = new APHttpHandle();
		}
		return instance;
	}

	@Override
	public void handleMessage(Message msg) {
		APBaseHttpAns ans = (APBaseHttpAns) msg.obj;
		IAPHttpAnsObserver observer = ans.observer;
		// Responses created with no observer are dropped here.
		if (observer == null) {
			return;
		}
		switch (msg.what) {
		case MSG_FINISH:
			observer.onFinish(ans);
			break;
		case MSG_ERROR:
			observer.onError(ans);
			break;
		// Any what other than MSG_FINISH or MSG_ERROR, which means MSG_STOP, goes to onStop.
		default:
			observer.onStop(ans);
			break;
		}
	}
}
