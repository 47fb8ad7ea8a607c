// Stand-in for the Mobile MM billing SDK (loaded by reflection): answers at once, unpaid (401) unless setNextAnswer says otherwise.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	public static String lastAppId;
	public static String lastAppKey;
	public static String lastPayCode;
	private static int nextAnswer = 401;

	private Purchase() {
	}

	public static void setNextAnswer(int code) {
		nextAnswer = code;
	}

	public void setAppInfo(String appId, String appKey) {
		lastAppId = appId;
		lastAppKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(100);
	}

	public void order(Context context, String payCode, int count, String tradeId,
			boolean flag, OnPurchaseListener listener) {
		lastPayCode = payCode;
		int code = nextAnswer;
		nextAnswer = 401;
		HashMap<String, String> result = null;
		if (code == 102 || code == 104 || code == 1001) {
			result = new HashMap<String, String>();
			result.put("Paycode", payCode);
			result.put("TradeID", tradeId);
		}
		listener.onBillingFinish(code, result);
	}

	public String getReason(int code) {
		switch (code) {
		case 100:
			return "init ok";
		case 102:
		case 104:
		case 1001:
			return "paid";
		case 401:
			return "cancelled";
		case 1214:
			return "timeout";
		default:
			return "error " + code;
		}
	}
}
