package com.tencent.unipay.offline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mid.local.LocalMid;
import com.tencent.unipay.offline.SdkTestBase;
import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.model.APInterfaceParamMobileHe;
import com.tencent.unipay.offline.model.APInterfaceParamMobileMM;
import com.tencent.unipay.offline.model.APInterfaceParamNet;
import com.tencent.unipay.offline.model.APInterfaceParamTelecomAi;
import com.tencent.unipay.offline.model.APInterfaceParamUnicomWo;

import java.io.File;

import org.junit.Test;

public class APAndroidPayOfflineAPITest extends SdkTestBase {

	@Test
	public void versionIsTheSdkVersion() {
		assertEquals(APConsts.SDK_VERSION, APAndroidPayOfflineAPI.getMidasSDKVersion());
	}

	@Test
	public void initLoadsConfigAndUser() {
		init();
		assertEquals("unipay_offline-1000-android", APGlobalInfo.singleton().getUserInfo().getPf());
		assertEquals("1450001234", APAppDataInfo.singleton().getOfferid());
		assertEquals("1450001234", APInterfaceParamNet.singleton().getOfferId());
		assertEquals(2, APInterfaceParamMobileHe.singleton().getPayParamsList().size());
		assertEquals(2, APInterfaceParamMobileMM.singleton().getPayParamsList().size());
		assertEquals(2, APInterfaceParamTelecomAi.singleton().getPayParamsList().size());
		assertEquals(2, APInterfaceParamUnicomWo.singleton().getPayParamsList().size());
		assertEquals(2, APInterfaceParamNet.singleton().getPayParamsList().size());
		assertEquals("300000000001", APInterfaceParamMobileMM.singleton().getAppId());
		assertTrue(new File(activity.getFilesDir(), "tencent/unipay/config/" + APConsts.RECOMMEND_CHANNEL_CONFIG).exists());
		assertEquals(LocalMid.getInstance(activity).getLocalMid(), APGlobalInfo.singleton().getUserInfo().getOpenId());
	}
}
