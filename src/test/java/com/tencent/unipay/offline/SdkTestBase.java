/*
 * Provides the shared setup for Robolectric tests of the pay SDK. Before each test it clears
 * singletons and static SDK state and starts a PayServer. It points the saved release-env IP list
 * at that server, builds an activity, sets a mobile SIM and drops the network. After each test it
 * stops the server. Subclasses call init, pay and awaitResult, and switch the SIM or network with
 * setSim and setOnline. Pay callbacks land in results as "code:msg" strings, and MM init answers
 * land in mmInits.
 */
package com.tencent.unipay.offline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.unipay.offline.api.APAndroidPayOfflineAPI;
import com.tencent.unipay.offline.api.APPayRequest;
import com.tencent.unipay.offline.api.IAPPayCallBack;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.security.AESUtils;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.manager.APDataReportManager;
import com.tencent.unipay.offline.manager.APOrderManager;
import com.tencent.unipay.offline.manager.APPayManager;
import com.tencent.unipay.offline.model.APChannelConfig;
import com.tencent.unipay.offline.model.APInterfaceParamMobileHe;
import com.tencent.unipay.offline.model.APInterfaceParamMobileMM;
import com.tencent.unipay.offline.model.APInterfaceParamNet;
import com.tencent.unipay.offline.model.APInterfaceParamTelecomAi;
import com.tencent.unipay.offline.model.APInterfaceParamUnicomWo;
import com.tencent.unipay.offline.network.http.APIPList;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.smspay.EgamePay;
import com.tencent.midas.api.APMidasPayAPI;
import com.unipay.unipay_sdk.UniPay;
import mm.purchasesdk.Purchase;
import payserver.PayServer;

/** Sets up a game activity, a SIM, the network and the stand-in pay server, as a game would see them. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * Subscriber ids passed to setSim; the tests pick the mobile, telecom or unicom channel by
	 * which one is set.
	 */
	public static final String MOBILE_SIM = "460001234567890";
	public static final String TELECOM_SIM = "460031234567890";
	public static final String UNICOM_SIM = "460011234567890";

	protected PayServer server;

	protected Activity activity;
	private NetworkInfo mobileNetwork;
	/**
	 * Copy-on-write lists, because callbacks can be added from other threads while the test thread
	 * reads them.
	 */
	protected final List<String> results = new CopyOnWriteArrayList<String>();
	protected final List<String> mmInits = new CopyOnWriteArrayList<String>();
	protected final IAPPayCallBack callback = new IAPPayCallBack() {
		@Override
		public void OnPayResult(int code, String msg) {
			results.add(code + ":" + msg);
		}

		@Override
		public void onMobileMMInitFinish(String rspDesc) {
			mmInits.add(rspDesc);
		}
	};

	@Before
	public void setUpSdk() throws Exception {
		// Singletons outlive a test in the same class loader: start each test from a new process' state.
		for (Class<?> c : new Class<?>[] { APOrderManager.class, APDataReportManager.class, APIPList.class }) {
			// Each of these classes keeps its singleton in a static field named instance, and
			// nulling it forces a fresh instance on next use.
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		// Running with -Dsdk.log=true sends Robolectric log output to standard out.
		if (Boolean.getBoolean("sdk.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
		Field lastClick = APTools.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		// Half of Long.MIN_VALUE, not the minimum itself, puts the last click far in the past so
		// the first pay passes the fast-click check. The current time minus this value still fits
		// in a long.
		lastClick.set(null, Long.MIN_VALUE / 2);
		APChannelConfig.release();
		APInterfaceParamMobileHe.release();
		APInterfaceParamMobileMM.release();
		APInterfaceParamTelecomAi.release();
		APInterfaceParamUnicomWo.release();
		APInterfaceParamNet.release();
		// -1 clears the previous-channel value that an earlier test may have left.
		APPayManager.preChannel = -1;
		server = new PayServer().start();
		// These pay SDK classes record their last request in static fields, and clearing them lets
		// a test assert that a channel was never called.
		GameInterface.lastOrderId = null;
		Purchase.lastPayCode = null;
		EgamePay.lastGoodsId = null;
		UniPay.lastPayValue = null;
		APMidasPayAPI.lastRequest = null;

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Saving the server address under the release env's IP list key sends the SDK's HTTP
		// requests to this PayServer.
		APTools.saveInfo(activity, APConsts.PROJECT_NAME, APIPList.IP_LIST + APConsts.RELEASE_ENV, server.address());
		APAndroidPayOfflineAPI.setEnv(APConsts.RELEASE_ENV);
		APAndroidPayOfflineAPI.setLogEnable(true);
		setSim(MOBILE_SIM);
		// Tests start offline; this first setOnline call also captures the real mobile network
		// info for later restores.
		setOnline(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void setSim(String imsi) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(tm).setSubscriberId(imsi);
	}

	protected void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mobileNetwork == null) {
			// The default active network is saved only once, before it is first replaced by null.
			mobileNetwork = cm.getActiveNetworkInfo();
		}
		// A null active network info means no connection as far as the SDK can see.
		shadowOf(cm).setActiveNetworkInfo(online ? mobileNetwork : null);
	}

	protected File recommendConfigFile() {
		return new File(activity.getFilesDir(), "tencent/unipay/config/" + APConsts.RECOMMEND_CHANNEL_CONFIG);
	}

	/** The recommend config as the SDK reads it: the data-dir copy, else the asset. */
	protected String readRecommendConfig() throws Exception {
		File file = recommendConfigFile();
		// The data-dir copy, once written by a download or by writeRecommendConfig, wins over the
		// bundled asset; both are encrypted with APConsts.AESKey.
		String text = file.exists() ? APTools.getStrFromFile(file.getPath())
				: APTools.getFileFromAssets(activity, APConsts.RECOMMEND_CHANNEL_CONFIG);
		return AESUtils.decrypt(text, APConsts.AESKey);
	}

	protected void writeRecommendConfig(String xml) {
		recommendConfigFile().getParentFile().mkdirs();
		APTools.writeDataToDataDirFile(recommendConfigFile().getParentFile(), APConsts.RECOMMEND_CHANNEL_CONFIG,
				AESUtils.encrypt(xml, APConsts.AESKey));
	}

	protected String readFile(String name) {
		String text = APTools.getStrFromFile(new File(activity.getFilesDir(), name).getPath());
		return text == null ? "" : text;
	}

	protected void init() {
		APAndroidPayOfflineAPI.init(activity, callback);
	}

	protected void pay(int productIndex, int money) {
		APPayRequest request = new APPayRequest();
		request.setProductIndex(productIndex);
		request.setPayMoney(money);
		// Advancing the clock five seconds keeps repeated pays outside the fast-click window;
		// calling launchPay without this advance lands inside it.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		APAndroidPayOfflineAPI.launchPay(activity, request);
	}

	/** Runs the main looper until the condition holds; background HTTP answers arrive through it. */
	protected static boolean idleUntil(BooleanSupplier condition) {
		// At most 500 rounds with 20 ms sleeps, so roughly ten seconds plus idling time before it
		// returns false.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure.
				return false;
			}
		}
		return false;
	}

	protected String awaitResult() {
		idleUntil(() -> !results.isEmpty());
		// Returns the first callback result, or null if none arrived in time; later results stay
		// in the list.
		return results.isEmpty() ? null : results.get(0);
	}
}
