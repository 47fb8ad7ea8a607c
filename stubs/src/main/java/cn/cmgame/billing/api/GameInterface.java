// Stand-in for the Mobile HE billing SDK (loaded by reflection): answers at once, unpaid (3) unless setNextAnswer says otherwise.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public static boolean initialized = false;
	public static String lastBillingIndex;
	public static String lastOrderId;
	private static int nextAnswer = 3;

	public static void setNextAnswer(int answer) {
		nextAnswer = answer;
	}

	public static void initializeApp(Activity activity) {
		initialized = true;
	}

	public static void initializeApp(Activity activity, String mid, String appId, String chId) {
		initialized = true;
	}

	public static void doBilling(Context context, boolean useSms, int propsType,
			String billingIndex, String orderId, IPayCallback callback) {
		answer(billingIndex, orderId, callback);
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated,
			String billingIndex, String orderId, IPayCallback callback) {
		answer(billingIndex, orderId, callback);
	}

	private static void answer(String billingIndex, String orderId, IPayCallback callback) {
		lastBillingIndex = billingIndex;
		lastOrderId = orderId;
		int answer = nextAnswer;
		nextAnswer = 3;
		String text;
		if (answer == 1) {
			text = "paid";
		} else if (answer == 2) {
			text = "failed";
		} else {
			text = "cancelled";
		}
		callback.onResult(answer, billingIndex, text);
	}
}
