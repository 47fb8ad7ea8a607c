/*
 * Tests the SDK against PayServer over real sockets. It covers the key exchange before the
 * recommend request, following the server's channel config, and a server refusal or transport
 * failure reaching the callback. It also covers cancelling the key request, the blacklist sending
 * the user to net pay, and order and report upload online, after a refused upload and when the
 * network comes back. server.actions lists the requests the server handled in order, and the tests
 * compare positions in it to check sequence.
 */
package com.tencent.unipay.offline.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.unipay.offline.SdkTestBase;
import com.tencent.unipay.offline.api.APAndroidPayOfflineAPI;
import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.security.APSecretKeyManager;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.manager.APOrderManager;
import com.tencent.unipay.offline.model.APOrderInfo;
import com.tencent.unipay.offline.network.http.APIPList;
import com.tencent.unipay.offline.network.http.APNetworkManager;

import cn.cmgame.billing.api.GameInterface;
import com.tencent.midas.api.APMidasPayAPI;
import mm.purchasesdk.Purchase;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayServerLinkTest extends SdkTestBase {

	private String openId() {
		return APGlobalInfo.singleton().getUserInfo().getOpenId();
	}

	@Test
	public void onlinePayExchangesKeyThenFollowsServerConfig() throws Exception {
		init();
		setOnline(true);
		// With these settings the recommend answer turns Mobile_HE off and carries LimitNum 7, as
		// the saved config shows. The payment then goes through Purchase and ends cancelled.
		server.setChannel("9001", "0", 30000);
		server.limitNum = 7;
		pay(1, 600);
		// The wait dialog is up while the requests run and is closed by the time the callback
		// arrives.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertEquals("0:购买道具取消", awaitResult());
		assertFalse(wait.isShowing());
		assertTrue(server.actions.indexOf("get_key") < server.actions.indexOf("recommend"));
		// A crypt key is now stored for this openid, so the second payment skips get_key and only
		// asks for the recommend config.
		assertFalse(APSecretKeyManager.getInstance(activity).readCryptKey(openId()).isEmpty());
		String config = readRecommendConfig();
		assertTrue(config.contains("<LimitNum>7</LimitNum>"));
		assertTrue(config.contains("state=\"0\">Mobile_HE"));
		assertEquals("30000000000101", Purchase.lastPayCode);

		server.actions.clear();
		results.clear();
		pay(1, 600);
		awaitResult();
		assertFalse(server.actions.contains("get_key"));
		assertTrue(server.actions.contains("recommend"));
	}

	@Test
	public void serverRefusalReachesCallback() {
		init();
		setOnline(true);
		// A stored key the server never issued makes the server record "undecryptable" and answer
		// with an error, which reaches the callback with code -1.
		APSecretKeyManager.getInstance(activity).saveKeys(openId(), "secret", "NOT_ISSUED_KEY16", "0");
		pay(1, 600);
		assertEquals("-1:系统繁忙,请稍后再试\n(1018)", awaitResult());
		assertTrue(server.actions.contains("undecryptable"));
	}

	@Test
	public void transportFailureReachesCallback() {
		init();
		setOnline(true);
		APSecretKeyManager.getInstance(activity).saveKeys(openId(), "secret", "ANY_STORED_KEY16", "0");
		// Nothing is expected to listen on loopback port 1, so the request fails at transport
		// level and the wait dialog still closes.
		APTools.saveInfo(activity, APConsts.PROJECT_NAME, APIPList.IP_LIST + APConsts.RELEASE_ENV, "127.0.0.1:1");
		pay(1, 600);
		assertTrue(awaitResult().startsWith("-1:网络连接异常"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void stoppedKeyExchangeCancelsThePayment() throws Exception {
		// This socket is never accepted from, so connections sit in its backlog and get_key hangs
		// until cancelRequest; cancelling gives code 0 with an empty message.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			init();
			setOnline(true);
			APTools.saveInfo(activity, APConsts.PROJECT_NAME, APIPList.IP_LIST + APConsts.RELEASE_ENV, "127.0.0.1:" + silent.getLocalPort());
			pay(1, 600);
			Dialog wait = ShadowDialog.getLatestDialog();
			APNetworkManager.cancelRequest(APNetworkManager.HTTP_KEY_GET_KEY);
			assertEquals("0:", awaitResult());
			assertFalse(wait.isShowing());
		}
	}

	@Test
	public void blacklistedUserGoesToNetPay() {
		init();
		setOnline(true);
		// blackState "0" marks the user as blacklisted, so the payment goes to APMidasPayAPI and
		// GameInterface gets no order.
		server.blackState = "0";
		pay(1, 600);
		awaitResult();
		assertNotNull(APMidasPayAPI.lastRequest);
		assertNull(GameInterface.lastOrderId);
	}

	private static void uploadOrder(String orderId) {
		// Makes the given order current and uploads it at once, as happens after a successful
		// payment.
		APOrderInfo order = new APOrderInfo();
		order.setOrderId(orderId);
		order.setPayDateTime("2026-12-16 12:30:00");
		order.setPayMoney(600);
		APGlobalInfo.singleton().setOrderInfo(order);
		APOrderManager.getInstance().upLoadOneRecordOrderInfo();
	}

	@Test
	public void paidOrderIsUploadedOnlineAndStoredOffline() throws Exception {
		init();
		setOnline(true);
		GameInterface.setNextAnswer(1);
		pay(1, 600);
		assertTrue(awaitResult().startsWith("1:"));
		String orderId = GameInterface.lastOrderId;
		assertTrue(idleUntil(() -> !server.orders.isEmpty()));
		// Each server order record is "orderId,paySeconds,money", and the pay time must lie within
		// two minutes of now.
		String[] order = server.orders.get(0).split(",");
		assertEquals(orderId, order[0]);
		assertTrue(Math.abs(Long.parseLong(order[1]) - System.currentTimeMillis() / 1000) < 120);
		assertTrue(idleUntil(() -> activity.getFileStreamPath(APConsts.ORDERINFO_RECORD_FILE).exists()
				&& !readFile(APConsts.ORDERINFO_RECORD_FILE).contains(orderId)));

		// An order paid in the 12 o'clock hour goes up with its own time.
		uploadOrder("NOONORDER");
		assertTrue(idleUntil(() -> server.orders.size() == 2));
		// The HH pattern parses 12:30 in the default zone as a 24-hour time, giving the seconds
		// the upload must carry for this order.
		long noonSeconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-16 12:30:00").getTime() / 1000;
		assertEquals("NOONORDER," + noonSeconds + ",600", server.orders.get(1));

		// An upload that the server refuses leaves the order on file.
		APAppDataInfo.singleton().setCryptKey("NOT_ISSUED_KEY16");
		uploadOrder("REFUSEDORDER");
		assertTrue(idleUntil(() -> server.actions.contains("undecryptable")));
		assertTrue(idleUntil(() -> readFile(APConsts.ORDERINFO_RECORD_FILE).contains("REFUSEDORDER,")));

		// Offline, a successful payment's order is only appended to the record file as
		// "orderId,...".
		setOnline(false);
		results.clear();
		GameInterface.setNextAnswer(1);
		pay(1, 600);
		assertTrue(awaitResult().startsWith("1:"));
		assertTrue(readFile(APConsts.ORDERINFO_RECORD_FILE).contains(GameInterface.lastOrderId + ","));
	}

	@Test
	public void networkBackUploadsStoredOrdersAndReports() {
		// The test env's IP list also points at the server, so init and the offline payment run in
		// the test env.
		APTools.saveInfo(activity, APConsts.PROJECT_NAME, APIPList.IP_LIST + APConsts.TEST_ENV, server.address());
		APAndroidPayOfflineAPI.setEnv(APConsts.TEST_ENV);
		init();
		GameInterface.setNextAnswer(1);
		pay(1, 600);
		assertTrue(awaitResult().startsWith("1:"));
		String orderId = GameInterface.lastOrderId;
		assertTrue(readFile(APConsts.ORDERINFO_RECORD_FILE).contains(orderId));
		assertTrue(readFile(APConsts.DATA_REPORT_FILE).contains("sdk.sms.sendsucc"));

		APAndroidPayOfflineAPI.setEnv(APConsts.RELEASE_ENV);
		setOnline(true);
		// With the network up, this broadcast triggers get_key and then upload of the stored order
		// and reports, emptying the report file and dropping the order from the record file.
		// Afterwards the env reads back as the test env.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(idleUntil(() -> readFile(APConsts.DATA_REPORT_FILE).isEmpty()
				&& !readFile(APConsts.ORDERINFO_RECORD_FILE).contains(orderId) && !server.orders.isEmpty()));
		assertEquals(APConsts.TEST_ENV, APAppDataInfo.singleton().getEnv());
		assertTrue(server.actions.indexOf("get_key") < server.actions.indexOf("report_order"));
		assertEquals(1, server.orders.size());
		assertTrue(server.orders.get(0).startsWith(orderId + ","));
		assertTrue(server.reports.get(0).contains("sdk.sms.sendsucc"));
	}
}
