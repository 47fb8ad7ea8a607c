/*
 * Shows toasts and one wait dialog through static helpers. A single static ProgressDialog field
 * holds the current wait dialog, so each new one replaces the last, and dismissWaitDialog or
 * popActivity closes it.
 */
package com.tencent.unipay.offline.ui.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.tencent.unipay.offline.common.APLog;

/**
 * 界面公共方法(提示、等待框)
 */
public class APUICommonMethod {
	private static ProgressDialog waitDialog = null;

	public static void showToast(Context context, String text) {
		// Without a context the text is only logged, not shown.
		if (context == null) {
			APLog.i(APUICommonMethod.class.getName(), "toast:" + text);
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		if (context == null) {
			APLog.i(APUICommonMethod.class.getName(), "toast:" + resId);
			return;
		}
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showWaitDialog(Context context, String text) {
		// Closing any earlier dialog first keeps at most one wait dialog tracked by this field.
		dismissWaitDialog();
		waitDialog = new ProgressDialog(context);
		waitDialog.setMessage(text);
		// Not cancelable, so it stays up until code dismisses it.
		waitDialog.setCancelable(false);
		waitDialog.show();
	}

	public static void dismissWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}

	/**
	 * 关闭当前支付打开的等待界面
	 */
	public static void popActivity() {
		dismissWaitDialog();
	}
}
