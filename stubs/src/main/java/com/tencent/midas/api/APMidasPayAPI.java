// Stand-in for the net-pay API (loaded by reflection): answers at once, unpaid (2) unless setNextAnswer says otherwise.
package com.tencent.midas.api;

import android.app.Activity;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
	public static APMidasBaseRequest lastRequest;
	public static String env;
	public static boolean logEnable;
	private static int nextAnswer = 2;

	public static void setNextAnswer(int code) {
		nextAnswer = code;
	}

	public static void init(Activity activity) {
	}

	public static void setEnv(String newEnv) {
		env = newEnv;
	}

	public static void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public static void launchPay(Activity activity, APMidasBaseRequest request,
			IAPMidasPayCallBack callBack) {
		lastRequest = request;
		int code = nextAnswer;
		nextAnswer = 2;
		String msg;
		if (code == 0) {
			msg = "paid";
		} else if (code == 2) {
			msg = "cancelled";
		} else {
			msg = "failed";
		}
		callBack.MidasPayCallBack(new APMidasResponse(code, msg));
	}
}
