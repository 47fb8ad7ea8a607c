/*
 * Writes info-level Android log lines unless a static switch, on by default, has been turned off.
 */
package com.tencent.unipay.offline.common;

import android.util.Log;

/**
 * 日志输出类(可通过setLogEnable关闭)
 */
public class APLog {
	private static boolean logEnable = true;

	public static void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public static void i(String tag, String msg) {
		if (logEnable) {
			// String.valueOf turns a null message into the text "null".
			Log.i(tag, String.valueOf(msg));
		}
	}
}
