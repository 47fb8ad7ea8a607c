/*
 * Handles connectivity broadcasts. When the network is available again, it rebuilds the state
 * needed for uploading from stored data, then uploads pending order records and data reports. The
 * steps run in a fixed order: application context, stored environment, offerId, pf, then the local
 * mid as XG mid and open id, then the key from APTools.mBasekey. Uploading happens only when both
 * offerId and pf are non-empty. A lost connection is only logged.
 */
package com.tencent.unipay.offline.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.tencent.mid.local.LocalMid;
import com.tencent.unipay.offline.api.APAndroidPayOfflineAPI;
import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.manager.APChannelConfigManager;
import com.tencent.unipay.offline.manager.APDataReportManager;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.manager.APOrderManager;

public class APNetWorkChangeBroadCaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			if (APTools.IsNetworkAvailable(context.getApplicationContext())) {
				boolean canUpload = false;
				// The readInfo call below reads APManager's context, so it is filled here before
				// use.
				APManager.singleton().applicationContext = context.getApplicationContext();
				
				String envName = APTools.readInfo(APManager.singleton().applicationContext, APConsts.PROJECT_NAME, APConsts.ENV);
				APLog.i("com.tencent.unipay.offline.broadcast.APReportBroadCaseReceiver", "广播里的环境ENV：" + envName);
				// A null stored env keeps the environment already set; otherwise setEnv also
				// updates APAppDataInfo and APNetChannelPay.
				if (envName != null) {
					APAndroidPayOfflineAPI.setEnv(envName);
				}
				
				APChannelConfigManager apChannelConfigManager = new APChannelConfigManager();
				apChannelConfigManager.setOfferId(context.getApplicationContext());
				// The offerId is read back from APAppDataInfo after setOfferId; if it is null or
				// empty, canUpload stays false and nothing is uploaded.
				if (APAppDataInfo.singleton().getOfferid() == null || TextUtils.isEmpty(APAppDataInfo.singleton().getOfferid())) {
					APLog.i("com.tencent.unipay.offline.broadcast.APReportBroadCaseReceiver", "广播里获取offerId为空");
				} else {
					APLog.i("com.tencent.unipay.offline.broadcast.APReportBroadCaseReceiver","广播里获取offerId:"+APAppDataInfo.singleton().getOfferid());
					
					APChannelConfigManager channelConfigManager = new APChannelConfigManager();
					channelConfigManager.initPf(context.getApplicationContext());
					String pfData = APGlobalInfo.singleton().getUserInfo().getPf();
					// An empty pf likewise leaves canUpload false, so the mid and key steps are
					// skipped too.
					if (pfData == null || TextUtils.isEmpty(pfData)) {
						APLog.i("com.tencent.unipay.offline.broadcast.APReportBroadCaseReceiver", "广播里获取pf为空");
					} else {
						APLog.i("com.tencent.unipay.offline.broadcast.APReportBroadCaseReceiver","广播里获取pf:" + pfData);
						LocalMid localMid = LocalMid.getInstance(context.getApplicationContext());
						String xgMid = localMid.getLocalMid();
						APAppDataInfo.singleton().setXGMid(xgMid);
						// The local mid doubles as the open id in the shared user info.
						APGlobalInfo.singleton().getUserInfo().setOpenId(xgMid);
				
						// The key is set before either upload below runs.
						APTools.setKey(APTools.mBasekey);
						canUpload = true;
					}
				}
				if (canUpload) {
					APLog.i("com.tencent.unipay.offline.broadcast.APReportBroadCaseReceiver","网络已连接");
					// Order records go up before data reports.
					APOrderManager.getInstance().upLoadMultiRecordOrderInfo();
					APDataReportManager.getInstance().upLoadMultiDataReport();
				}
			} else {
				APLog.i("com.tencent.unipay.offline.broadcast.APReportBroadCaseReceiver","网络已断开");
			}
		}
	}

}
