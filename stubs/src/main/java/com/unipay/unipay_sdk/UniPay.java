// Stand-in for the Unicom billing SDK: posts the result to the Handler, unpaid (3) unless setNextAnswer says otherwise.
package com.unipay.unipay_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.unipay.beans.GameBaseBean;
import com.unipay.beans.PayValueBean;

public class UniPay {
	public enum payType {
		SMS
	}

	public static PayValueBean lastPayValue;
	private static int nextAnswer = 3;
	private static UniPay instance = null;

	public static UniPay getInstance() {
		if (instance == null) {
			instance = new UniPay();
		}
		return instance;
	}

	public static void setNextAnswer(int answer) {
		nextAnswer = answer;
	}

	public void pay(Context context, GameBaseBean gameBean, PayValueBean payValue, payType type, Handler handler) {
		lastPayValue = payValue;
		int answer = nextAnswer;
		nextAnswer = 3;
		Message msg = Message.obtain(handler);
		msg.arg1 = answer;
		if (answer == 1) {
			msg.obj = "paid";
		} else if (answer == 2) {
			msg.obj = "failed";
		} else {
			msg.obj = "cancelled";
		}
		msg.sendToTarget();
	}
}
