/*
 * Base for response handlers. APBaseHttpReq calls start on the calling thread, and later one of
 * finish, error or stop on its worker thread. While a request runs, it is recorded in the shared
 * resultMap under parserType. Each ending runs the subclass hook on the worker thread, then posts
 * this object to APHttpHandle, which calls the observer on the main thread.
 */
package com.tencent.unipay.offline.network.http;

import java.util.HashMap;

/**
 * 网络请求应答基类。请求进行中登记在共享的请求表中，结束后移除，并在主线程把结果交给观察者。
 */
public class APBaseHttpAns {
	/**
	 * Stays -1 unless a subclass parses a result code from the reply.
	 */
	protected int resultCode = -1;
	protected String resultMsg = "";
	private String errorMessage = "";

	private APHttpHandle handle;
	IAPHttpAnsObserver observer;
	private HashMap resultMap;
	private String parserType;

	public APBaseHttpAns(APHttpHandle handle, IAPHttpAnsObserver observer, HashMap resultMap, String parserType) {
		this.handle = handle;
		this.observer = observer;
		this.resultMap = resultMap;
		this.parserType = parserType;
	}

	public void onStartAns(APBaseHttpReq req) {
	}

	public void onFinishAns(byte[] data, APBaseHttpReq req) {
	}

	public void onErrorAns(APBaseHttpReq req) {
	}

	public void onStopAns(APBaseHttpReq req) {
	}

	public void onReceiveAns(byte[] data, int progress, long bytes, APBaseHttpReq req) {
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMsg;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	final void start(APBaseHttpReq req) {
		// Locked because start runs on the caller's thread while end runs on request worker
		// threads.
		synchronized (resultMap) {
			resultMap.put(parserType, req);
		}
		onStartAns(req);
	}

	final void finish(byte[] data, APBaseHttpReq req) {
		// The entry is removed before the hook runs and before the post, so the map no longer
		// holds this request when the observer is called.
		end(req);
		onFinishAns(data, req);
		handle.obtainMessage(APHttpHandle.MSG_FINISH, this).sendToTarget();
	}

	final void error(String message, APBaseHttpReq req) {
		end(req);
		// Set before the post so the observer reads the message on the main thread.
		errorMessage = message;
		onErrorAns(req);
		handle.obtainMessage(APHttpHandle.MSG_ERROR, this).sendToTarget();
	}

	final void stop(APBaseHttpReq req) {
		end(req);
		onStopAns(req);
		handle.obtainMessage(APHttpHandle.MSG_STOP, this).sendToTarget();
	}

	private void end(APBaseHttpReq req) {
		synchronized (resultMap) {
			// Removes the entry only if it still points at this request, so a newer request of the
			// same type that replaced it stays recorded.
			if (resultMap.get(parserType) == req) {
				resultMap.remove(parserType);
			}
		}
	}
}
