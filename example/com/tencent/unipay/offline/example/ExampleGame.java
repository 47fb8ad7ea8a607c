/*
 * Runs one payment through the SDK's public API inside a Robolectric test, after pointing the
 * SDK's stored server address at a local server. The pay callback writes the shared volatile
 * result field, and play polls that field. Each pass drains the main looper so queued SDK work and
 * callbacks run, clicks the confirm button of whatever dialog is showing, then sleeps. Polling
 * stops when a result appears or after 250 passes.
 */
package com.tencent.unipay.offline.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.tencent.unipay.offline.api.APAndroidPayOfflineAPI;
import com.tencent.unipay.offline.api.APPayRequest;
import com.tencent.unipay.offline.api.IAPPayCallBack;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.network.http.APIPList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import payserver.PayServer;

/**
 * The game's part, run under Robolectric: a SIM and network from -D properties, the stand-in pay server, init,
 * one launchPay, OK on any SDK dialog, and the result printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/**
	 * Null until OnPayResult runs; the polling loop ends as soon as it is set.
	 */
	private volatile String result;

	@Test
	public void play() throws Exception {
		// An empty example.sim value becomes a null subscriber ID below, so APTools.getIMSI
		// returns "".
		String sim = System.getProperty("example.sim", "460001234567890");
		// Offline by default: with online false the active network is cleared below.
		boolean online = Boolean.parseBoolean(System.getProperty("example.online", "false"));
		int product = Integer.parseInt(System.getProperty("example.product", "1"));
		int money = Integer.parseInt(System.getProperty("example.money", "600"));

		PayServer server = new PayServer().start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Stores the server address under the same preferences name and key (IP_LIST plus the
		// release env) that APIPList.init reads. This must happen before any request builds the
		// list, or the built-in address would be used instead.
		APTools.saveInfo(activity, APConsts.PROJECT_NAME, APIPList.IP_LIST + APConsts.RELEASE_ENV, server.address());
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A null subscriber ID makes TelephonyManager.getSubscriberId return null, which the SDK
		// maps to "".
		shadowOf(tm).setSubscriberId(sim.isEmpty() ? null : sim);
		if (!online) {
			// A null active network makes APTools.IsNetworkAvailable false and getNetWorkType -1.
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}

		// Turns off APLog output, so only this test's println lines are printed.
		APAndroidPayOfflineAPI.setLogEnable(false);
		APAndroidPayOfflineAPI.init(activity, new IAPPayCallBack() {
			@Override
			public void OnPayResult(int resultServerState, String payDescInfo) {
				System.out.println("OnPayResult: " + resultServerState + ", " + payDescInfo);
				result = resultServerState + ", " + payDescInfo;
			}

			@Override
			public void onMobileMMInitFinish(String rspDesc) {
				System.out.println("onMobileMMInitFinish: " + rspDesc);
			}
		});
		System.out.println("launchPay: sim=" + sim + " online=" + online + " product=" + product + " money=" + money);
		APPayRequest request = new APPayRequest();
		request.setProductIndex(product);
		request.setPayMoney(money);
		APAndroidPayOfflineAPI.launchPay(activity, request);

		// 250 passes with a 20 ms sleep each give about 5 s, matching the timeout message below;
		// time spent idling adds to that.
		for (int i = 0; i < 250 && result == null; i++) {
			// Runs messages posted to the main looper, including the APHttpHandle deliveries from
			// background request threads.
			shadowOf(Looper.getMainLooper()).idle();
			pressOk(activity, ShadowDialog.getLatestDialog());
			Thread.sleep(20);
		}
		System.out.println(result == null ? "no result within 5 s" : "result: " + result);
		System.out.println("orders the pay server received: " + server.orders);
		server.stop();
	}

	/** Presses the positive, else the neutral button of a showing SDK dialog. */
	private static void pressOk(Activity activity, Dialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		// Tries the positive button first and the neutral one only if the positive is missing or
		// hidden. IDs are resolved by name in the app package, and at most one click happens per
		// call.
		for (String id : new String[] { "unipay_id_PositiveBtn", "unipay_id_NeutralBtn" }) {
			View button = dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
			if (button != null && button.getVisibility() == View.VISIBLE) {
				System.out.println("dialog: pressing " + id);
				button.performClick();
				return;
			}
		}
	}
}
