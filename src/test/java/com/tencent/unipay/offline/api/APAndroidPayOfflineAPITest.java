/*
 * Tests the public API entry points. It checks the version string, what init loads from the config
 * files and the local mid, env switching, and the log switch. It also checks that bad pay
 * arguments and a repeat pay inside the fast-click window are refused. The offer id, pf and two
 * pay points per channel come from the config init reads.
 */
package com.tencent.unipay.offline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mid.local.LocalMid;
import com.tencent.unipay.offline.SdkTestBase;
import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APChannelConfigXMLOperator;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.security.AESUtils;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.model.APInterfaceParamMobileHe;
import com.tencent.unipay.offline.model.APInterfaceParamMobileMM;
import com.tencent.unipay.offline.model.APInterfaceParamNet;
import com.tencent.unipay.offline.model.APInterfaceParamTelecomAi;
import com.tencent.unipay.offline.model.APInterfaceParamUnicomWo;


import com.tencent.unipay.offline.common.APLog;

import java.io.File;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;

public class APAndroidPayOfflineAPITest extends SdkTestBase {

	@Test
	public void versionIsTheSdkVersion() {
		assertEquals(APConsts.SDK_VERSION, APAndroidPayOfflineAPI.getMidasSDKVersion());
	}

	@Test
	public void initLoadsConfigAndUser() throws Exception {
		init();
		// Each channel's param list holds two pay points, and MM also gets its app id from the
		// config.
		assertEquals("unipay_offline-1000-android", APGlobalInfo.singleton().getUserInfo().getPf());
		assertEquals("1450001234", APAppDataInfo.singleton().getOfferid());
		assertEquals("1450001234", APInterfaceParamNet.singleton().getOfferId());
		assertEquals(2, APInterfaceParamMobileHe.singleton().getPayParamsList().size());
		assertEquals(2, APInterfaceParamMobileMM.singleton().getPayParamsList().size());
		assertEquals(2, APInterfaceParamTelecomAi.singleton().getPayParamsList().size());
		assertEquals(2, APInterfaceParamUnicomWo.singleton().getPayParamsList().size());
		assertEquals(2, APInterfaceParamNet.singleton().getPayParamsList().size());
		assertEquals("300000000001", APInterfaceParamMobileMM.singleton().getAppId());
		// init copies the recommend config into the data dir, where later reads and writes find
		// it.
		assertTrue(new File(activity.getFilesDir(), "tencent/unipay/config/" + APConsts.RECOMMEND_CHANNEL_CONFIG).exists());
		// The user's openid is the device's local mid.
		assertEquals(LocalMid.getInstance(activity).getLocalMid(), APGlobalInfo.singleton().getUserInfo().getOpenId());

		// Parses the params asset again with a new operator, so a second parse of the same config
		// must also succeed.
		APChannelConfigXMLOperator operator = new APChannelConfigXMLOperator(AESUtils.decrypt(
				APTools.getFileFromAssets(activity, "tencent_unipay_pay_interface_params_config.xml"), APConsts.AESKey));
		assertEquals("1450001234", operator.getOfferId());
		assertTrue("a second read of one config", operator.getPayInterfaceParam());
	}

	@Test
	public void envReachesDataInfoAndIsSavedWithAPayment() {
		init();
		// setEnv after init still reaches APAppDataInfo, and a payment writes the env to shared
		// preferences.
		APAndroidPayOfflineAPI.setEnv(APConsts.TEST_ENV);
		assertEquals(APConsts.TEST_ENV, APAppDataInfo.singleton().getEnv());
		pay(1, 600);
		assertEquals(APConsts.TEST_ENV, activity.getSharedPreferences(APConsts.PROJECT_NAME, 0).getString(APConsts.ENV, null));
	}

	@Test
	public void logSwitchTurnsLogOutputOffAndOn() {
		APAndroidPayOfflineAPI.setLogEnable(false);
		APLog.i("log-switch", "hidden");
		APAndroidPayOfflineAPI.setLogEnable(true);
		APLog.i("log-switch", "shown");
		// Only the message logged while enabled appears, so the disabled call produced no log
		// entry.
		assertEquals(1, ShadowLog.getLogsForTag("log-switch").size());
		assertEquals("shown", ShadowLog.getLogsForTag("log-switch").get(0).msg);
	}

	@Test
	public void badProductIndexOrMoneyIsRefused() {
		init();
		// Index -1 and money 0 are each refused with code -1 and a toast naming the bad argument.
		// The helper's clock advance lets the second pay past the fast-click check.
		pay(-1, 600);
		assertEquals("-1:支付参数错误", results.get(0));
		assertEquals(activity.getString(activity.getResources().getIdentifier("unipay_string_productid_error_tips", "string", activity.getPackageName())), ShadowToast.getTextOfLatestToast());
		pay(1, 0);
		assertEquals("-1:支付参数错误", results.get(1));
		assertEquals(activity.getString(activity.getResources().getIdentifier("unipay_string_paymoney_error_tips", "string", activity.getPackageName())), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondPayInsideFastClickWindowIsIgnored() {
		init();
		pay(-1, 600);
		// Calling launchPay directly skips the clock advance, so this call falls inside the
		// fast-click window after the first pay. No second callback arrives, even though the index
		// is bad too.
		APPayRequest request = new APPayRequest();
		request.setProductIndex(-1);
		APAndroidPayOfflineAPI.launchPay(activity, request);
		assertEquals(1, results.size());
	}
}
