/*
 * Tests the pay limits the SDK keeps in shared preferences: a running total amount and count, each
 * with its own stored time, checked against the recommend config before a payment. check rebuilds
 * the config for a payment of 600 and returns checkPayLimit's code. The codes are 1 to allow, -1
 * for a blacklisted user, -2 when the amount quota is reached and -3 when the count is reached. A
 * successful offline payment adds to both totals.
 */
package com.tencent.unipay.offline.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.unipay.offline.SdkTestBase;
import com.tencent.unipay.offline.api.APPayRequest;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.model.APChannelConfig;

import cn.cmgame.billing.api.GameInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class PayLimitTest extends SdkTestBase {

	private static String minutesAgo(int minutes) {
		// Formats now minus the given minutes in the pattern the stored times use; a negative
		// count gives a future time.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
	}

	private void store(String key, String value) {
		APTools.saveInfo(activity, APConsts.PROJECT_NAME, key, value);
	}

	private void storeTotals(String amount, String quotaTime, String num, String numTime) {
		store(APConsts.LIMIT_TIME_PAY_TOTAL_AMOUNT, amount);
		store(APConsts.MEET_LIMIT_QUOTA_LONGEST_PAY_SUCCESS_TIME, quotaTime);
		store(APConsts.LIMIT_TIME_PAY_TOTAL_NUM, num);
		store(APConsts.MEET_LIMIT_NUM_LONGEST_PAY_SUCCESS_TIME, numTime);
	}

	/** checkPayLimit on the config and stored totals as the SDK loads them for a payment of 600. */
	private int check() {
		APChannelConfig config = new APChannelConfigManager().getAPChannelConfig(activity, 600);
		APPayManager.loadPayTotals(config);
		APPayRequest request = new APPayRequest();
		request.setProductIndex(1);
		request.setPayMoney(600);
		return APPayManager.checkPayLimit(config, request);
	}

	@Test
	public void offlinePayOverALimitIsRefusedAndInsideOneIsCounted() {
		init();
		// 29500 stored plus 600 goes over the quota, so offline the payment is refused and
		// GameInterface gets no order.
		storeTotals("29500", minutesAgo(1), "1", minutesAgo(1));
		pay(1, 600);
		assertEquals("-1:走联网方式支付，未连接网络！", awaitResult());
		assertNull(GameInterface.lastOrderId);

		results.clear();
		// From 1000 and count 1, a successful 600 payment raises the totals to 1600 and 2.
		storeTotals("1000", minutesAgo(1), "1", minutesAgo(1));
		GameInterface.setNextAnswer(1);
		pay(1, 600);
		assertEquals("1:购买道具：[001] 成功", awaitResult());
		assertEquals("1600", APTools.readInfo(activity, APConsts.PROJECT_NAME, APConsts.LIMIT_TIME_PAY_TOTAL_AMOUNT));
		assertEquals("2", APTools.readInfo(activity, APConsts.PROJECT_NAME, APConsts.LIMIT_TIME_PAY_TOTAL_NUM));
	}

	@Test
	public void checkPayLimitRules() throws Exception {
		init();
		assertEquals("no stored times", 1, check());

		// 29400 + 600 = 30000 is refused and 29399 + 600 = 29999 is allowed, so the boundary lies
		// between those two sums.
		storeTotals("29400", minutesAgo(10), "0", minutesAgo(10));
		assertEquals("quota reached in its window", -2, check());
		storeTotals("29399", minutesAgo(10), "0", minutesAgo(10));
		assertEquals("quota not reached", 1, check());

		// A stored count of 10 inside its window refuses the next payment even with a zero amount.
		storeTotals("0", minutesAgo(10), "10", minutesAgo(10));
		assertEquals("count reached in its window", -3, check());

		// Times 1441 and 61 minutes old fall outside both windows, so check resets the amount and
		// count to "0" and clears the quota time.
		storeTotals("29400", minutesAgo(1441), "10", minutesAgo(61));
		assertEquals("both windows passed", 1, check());
		assertEquals("0", APTools.readInfo(activity, APConsts.PROJECT_NAME, APConsts.LIMIT_TIME_PAY_TOTAL_AMOUNT));
		assertEquals("", APTools.readInfo(activity, APConsts.PROJECT_NAME, APConsts.MEET_LIMIT_QUOTA_LONGEST_PAY_SUCCESS_TIME));
		assertEquals("0", APTools.readInfo(activity, APConsts.PROJECT_NAME, APConsts.LIMIT_TIME_PAY_TOTAL_NUM));

		// A future stored time or an empty one does not start a window, so the payment is allowed
		// at these totals.
		storeTotals("29400", minutesAgo(-5), "10", minutesAgo(10));
		assertEquals("a stored time not before now", 1, check());
		storeTotals("29400", "", "10", minutesAgo(10));
		assertEquals("an empty stored time", 1, check());

		// UserState 0 in the recommend config marks the user as blacklisted, which check reports
		// as -1.
		writeRecommendConfig(readRecommendConfig().replace("<UserState>1</UserState>", "<UserState>0</UserState>"));
		storeTotals("", "", "", "");
		assertEquals("blacklisted user", -1, check());
	}
}
