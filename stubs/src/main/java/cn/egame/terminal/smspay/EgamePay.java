// Stand-in for the Telecom billing SDK: answers at once, unpaid (cancel) unless setNextAnswer says otherwise.
package cn.egame.terminal.smspay;

import android.app.Activity;

public class EgamePay {
	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
	public static final int CANCEL = 3;

	public static String lastGoodsId;
	public static String lastDesc;
	private static int nextAnswer = CANCEL;

	public static void setNextAnswer(int answer) {
		nextAnswer = answer;
	}

	public static void pay(Activity activity, String goodsId, String desc, EgamePayListener listener) {
		lastGoodsId = goodsId;
		lastDesc = desc;
		int answer = nextAnswer;
		nextAnswer = CANCEL;
		if (answer == SUCCESS) {
			listener.paySuccess(goodsId);
		} else if (answer == FAILED) {
			listener.payFailed(goodsId, -1);
		} else {
			listener.payCancel(goodsId);
		}
	}
}
