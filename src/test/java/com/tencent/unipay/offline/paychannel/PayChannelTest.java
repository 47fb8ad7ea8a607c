/*
 * Tests the pay channel picked for each SIM and config. Mobile HE pays through GameInterface, MM
 * through Purchase, telecom through EgamePay, unicom through UniPay after two dialogs, and a
 * device without a SIM pays through APMidasPayAPI. Each channel class records its last request in
 * static fields and answers with the code given to setNextAnswer. The tests check how the SDK maps
 * those answers to callback codes 1, 0 and -1. Unknown pay points and native library loading are
 * covered too.
 */
package com.tencent.unipay.offline.paychannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.tencent.unipay.offline.SdkTestBase;
import com.tencent.unipay.offline.api.APAndroidPayOfflineAPI;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.tools.APTools;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.smspay.EgamePay;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.unipay.unipay_sdk.UniPay;
import mm.purchasesdk.Purchase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayChannelTest extends SdkTestBase {

	private String payOnce(int productIndex, int money) {
		// Clears earlier results so awaitResult returns this payment's callback rather than an
		// older one.
		results.clear();
		pay(productIndex, money);
		return awaitResult();
	}

	private String stored(String key) {
		return APTools.readInfo(activity, APConsts.PROJECT_NAME, key);
	}

	private void disableMobileHe() throws Exception {
		// Turning Mobile_HE off in the saved recommend config makes the SDK use MM instead.
		writeRecommendConfig(readRecommendConfig().replace("state=\"1\">Mobile_HE", "state=\"0\">Mobile_HE"));
	}

	private void click(Dialog dialog, String id) {
		dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
	}

	@Test
	public void mobileHePaysThroughGameInterface() {
		init();
		GameInterface.setNextAnswer(1);
		assertEquals("1:购买道具：[001] 成功", payOnce(1, 600));
		assertEquals("001", GameInterface.lastBillingIndex);
		assertEquals(APGlobalInfo.singleton().getOrderInfo().getOrderId(), GameInterface.lastOrderId);
		// A successful payment adds its money and one payment to the limit totals and records the
		// order.
		assertEquals("600", stored(APConsts.LIMIT_TIME_PAY_TOTAL_AMOUNT));
		assertEquals("1", stored(APConsts.LIMIT_TIME_PAY_TOTAL_NUM));
		assertTrue(readFile(APConsts.ORDERINFO_RECORD_FILE).contains(GameInterface.lastOrderId + ","));

		// Answer 2 maps to code -1 and writes an sdk.sms.sendfail report. The next payment ends as
		// a cancel with code 0, and neither changes the stored amount.
		GameInterface.setNextAnswer(2);
		assertEquals("-1:购买道具：[002] 失败", payOnce(2, 1200));
		assertTrue(readFile(APConsts.DATA_REPORT_FILE).contains("sdk.sms.sendfail"));
		assertEquals("0:购买道具：[001] 取消", payOnce(1, 600));
		assertEquals("600", stored(APConsts.LIMIT_TIME_PAY_TOTAL_AMOUNT));
	}

	@Test
	public void mobileMmInitsAndMapsOrderCodes() throws Exception {
		init();
		disableMobileHe();
		assertEquals(0, payOnce(1, 600).indexOf("0:"));
		assertEquals("300000000001", Purchase.lastAppId);
		assertEquals("EXAMPLEAPPKEY0001", Purchase.lastAppKey);
		assertEquals("init ok", mmInits.get(0));
		assertEquals("30000000000101", Purchase.lastPayCode);
		// Purchase codes 102, 104 and 1001 map to 1, 1214 maps to 2, and 9 maps to -1. The pay
		// codes here are the app id with 01 or 02 appended for product 1 or 2.
		int[] codes = { 102, 104, 1001, 1214, 9 };
		String[] expected = { "1", "1", "1", "2", "-1" };
		for (int i = 0; i < codes.length; i++) {
			Purchase.setNextAnswer(codes[i]);
			assertEquals(expected[i], payOnce(2, 1200).split(":")[0]);
		}
		assertEquals("30000000000102", Purchase.lastPayCode);
	}

	@Test
	public void mobileMmIsRefusedAfterAnHeAttemptUntilExit() throws Exception {
		init();
		// The first payment goes through Mobile HE. After that, MM is refused without calling
		// Purchase until exit resets the state, and then Purchase is called again.
		payOnce(1, 600);
		disableMobileHe();
		Purchase.lastPayCode = null;
		assertEquals("-1:网络异常，建议重新登录游戏进行支付！", payOnce(1, 600));
		assertNull(Purchase.lastPayCode);
		APAndroidPayOfflineAPI.exit();
		payOnce(1, 600);
		assertEquals("30000000000101", Purchase.lastPayCode);
	}

	@Test
	public void telecomPaysThroughEgame() {
		setSim(TELECOM_SIM);
		init();
		EgamePay.setNextAnswer(EgamePay.SUCCESS);
		assertEquals("1:tel_goods_1", payOnce(1, 600));
		assertEquals("tel_goods_1", EgamePay.lastGoodsId);
		// The description is the offer id and order id joined by '|', followed by three empty
		// fields.
		assertEquals("1450001234|" + APGlobalInfo.singleton().getOrderInfo().getOrderId() + "|||", EgamePay.lastDesc);
		EgamePay.setNextAnswer(EgamePay.FAILED);
		assertEquals("-1:resultCode:-1;resultMsg:tel_goods_2", payOnce(2, 1200));
		assertEquals("0:tel_goods_1", payOnce(1, 600));
	}

	@Test
	public void unicomPaysAfterTwoDialogs() {
		setSim(UNICOM_SIM);
		init();
		UniPay.setNextAnswer(1);
		pay(1, 600);
		Dialog first = ShadowDialog.getLatestDialog();
		// The first dialog's message shows money 600 as 6 with the currency unit, along with the
		// item name.
		String message = ((TextView) first.findViewById(activity.getResources().getIdentifier("unipay_id_DialogMessage", "id", activity.getPackageName()))).getText().toString();
		assertTrue(message.contains("6元") && message.contains("金币"));
		// The positive button opens a second confirm dialog, whose neutral button pays; the first
		// dialog is closed by the time the result arrives.
		click(first, "unipay_id_PositiveBtn");
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm != first && confirm.isShowing());
		click(confirm, "unipay_id_NeutralBtn");
		assertEquals("1:购买道具成功", awaitResult());
		// Here the order id is the last ten digits of the subscriber id, then the offer id and
		// billing index 001, each padded with X characters, 36 characters in all.
		assertEquals("1234567890" + "1450001234X" + "001XXXXXXXXXXXX", UniPay.lastPayValue.getOrderId());
		assertFalse(first.isShowing());

		results.clear();
		pay(1, 600);
		// The negative button on the first dialog cancels the payment with code 0.
		click(ShadowDialog.getLatestDialog(), "unipay_id_NegativeBtn");
		assertEquals("0:支付取消", awaitResult());
	}

	@Test
	public void noSimPaysThroughNetChannel() {
		// With no subscriber id and the network up, the payment goes to APMidasPayAPI with the
		// offer id, openid, pf and net product id. Midas answer 0 maps to 1 and answer 3 maps to
		// -1.
		setSim(null);
		init();
		setOnline(true);
		APMidasPayAPI.setNextAnswer(0);
		assertEquals(0, payOnce(1, 600).indexOf("1:"));
		APMidasGoodsRequest request = (APMidasGoodsRequest) APMidasPayAPI.lastRequest;
		assertEquals("1450001234", request.getOfferId());
		assertEquals(APGlobalInfo.singleton().getUserInfo().getOpenId(), request.getOpenId());
		assertEquals("unipay_offline-1000-android", request.getPf());
		assertEquals("net_goods_1", request.getProdcutId());
		assertEquals(0, payOnce(2, 1200).indexOf("0:"));
		APMidasPayAPI.setNextAnswer(3);
		assertEquals(0, payOnce(1, 600).indexOf("-1:"));
	}

	@Test
	public void unknownPayPointIsRefused() {
		init();
		// No pay point matches index 1 at 700, so the payment is refused with -1 and a toast
		// before any channel is called.
		assertEquals("-1:物品索引或支付金额不正确", payOnce(1, 700));
		assertEquals("物品索引或支付金额不正确", ShadowToast.getTextOfLatestToast());
		assertNull(GameInterface.lastOrderId);
	}

	@Test
	public void loadLibLoadsTheNativeLibraryOrLogs() throws Exception {
		String tag = "com.tencent.unipay.offline.paychannel.TencentUnipayMobileHEGameBase";
		// Moving the library out of java.library.path makes loadLib fail and log once. The second
		// call, made with the file back in place, adds no log entry.
		File lib = new File(System.getProperty("java.library.path"), "libmegjb.so");
		File moved = new File(lib.getPath() + ".moved");
		Files.move(lib.toPath(), moved.toPath(), StandardCopyOption.REPLACE_EXISTING);
		try {
			APAndroidPayOfflineAPI.loadLib();
		} finally {
			Files.move(moved.toPath(), lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		assertEquals(1, ShadowLog.getLogsForTag(tag).size());
		APAndroidPayOfflineAPI.loadLib();
		assertEquals(1, ShadowLog.getLogsForTag(tag).size());
	}
}
