/*
 * Receives the result of the key fetch started by APOrderManager.upLoadMultiRecordOrderInfo. On
 * success it uploads the queued orders; on cancel or failure it only logs, leaving the orders
 * queued.
 */
package com.tencent.unipay.offline.manager;

import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.network.http.IAPGetKeyCallBack;

final class OrderKeyCallback implements IAPGetKeyCallBack
{
		private APOrderManager orderManager;

		OrderKeyCallback(APOrderManager manager)
		{
			this.orderManager = manager;
		}

		@Override
		public final void onGetKeyCancel()
		{
			APLog.i(APOrderManager.class.getName(), "上报订单换key取消");
		}

		@Override
		public final void onGetKeyFail(int errorCode, String errorMsg)
		{
			APLog.i(APOrderManager.class.getName(), "上报订单换key失败");
		}

		@Override
		public final void onGetKeySucc(String key)
		{
			orderManager.uploadOrderList();

		}

}
