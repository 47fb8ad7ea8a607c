/*
 * Receives the result of a key fetch made during a payment. On success it continues with
 * requestServerConfig for the saved request. On cancel it pops the activity and reports
 * PAY_CANCEL; on failure it pops the activity and reports the error through
 * APCommMethod.payErrorCallBack.
 */
package com.tencent.unipay.offline.manager;

import com.tencent.unipay.offline.api.APPayRequest;
import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.common.tools.APCommMethod;
import com.tencent.unipay.offline.network.http.IAPGetKeyCallBack;
import com.tencent.unipay.offline.ui.common.APUICommonMethod;

final class PayKeyCallback implements IAPGetKeyCallBack
{
		private APPayManager payManager;

		private final APPayRequest request;

		PayKeyCallback(APPayManager manager, APPayRequest payRequest)
		{
			this.payManager = manager;
			this.request = payRequest;
		}

		@Override
		public final void onGetKeyCancel()
		{
			APUICommonMethod.popActivity();

			// Relies on Initialize having set payCallBack; the cancel message is empty.
			APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_CANCEL, "");
		}

		@Override
		public final void onGetKeyFail(int errorCode, String errorMsg)
		{
			// Code 1100 adds a toast asking the user to correct the system time, before the same
			// error handling as any other code.
			if (errorCode == 1100)
			{
				APUICommonMethod.showToast(APManager.singleton().applicationContext, "您的系统时间不正确，请修改");
			}
			APUICommonMethod.popActivity();
			APCommMethod.payErrorCallBack(errorCode, errorMsg);
		}

		@Override
		public final void onGetKeySucc(String key)
		{
			payManager.requestServerConfig(request);
		}
}
