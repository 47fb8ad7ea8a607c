/*
 * Handles the error, finish and stop outcomes of a server-config HTTP request made for one pay
 * request. When the result code is 0, it stores the recommended channel config and builds an
 * APChannelConfig for the request's pay money. It then loads pay totals into that config and uses
 * the limit check to pick channel pay, net pay or a failure callback. The error and stop paths
 * close the wait dialog, pop the activity and report failure through APCommMethod with code -1.
 * Any other code except 1094 and 1099 reports the server's result message as a failure through the
 * shared pay callback.
 */
package com.tencent.unipay.offline.manager;

import com.tencent.unipay.offline.api.APPayRequest;
import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.tools.APCommMethod;
import com.tencent.unipay.offline.model.APChannelConfig;
import com.tencent.unipay.offline.network.http.APBaseHttpAns;
import com.tencent.unipay.offline.network.http.IAPHttpAnsObserver;
import com.tencent.unipay.offline.network.model.APGetServerConfigAns;
import com.tencent.unipay.offline.paychannel.APNetChannelPay;
import com.tencent.unipay.offline.ui.common.APUICommonMethod;

final class PayResultObserver
  implements IAPHttpAnsObserver
{
  /**
   * Gets payByChannel when the limit check returns 1. The request supplies the pay money and is
   * handed on to whichever pay path is chosen.
   */
  private APPayManager manager;
  private final APPayRequest request;

  PayResultObserver(APPayManager manager, APPayRequest request)
  {
    this.manager = manager;
    this.request = request;
  }

  @Override
  public final void onError(APBaseHttpAns ans)
  {
    APUICommonMethod.dismissWaitDialog();
    // The same error message is shown as a toast and passed to the error callback.
    APUICommonMethod.showToast(APManager.singleton().applicationContext, ans.getErrorMessage());
    APUICommonMethod.popActivity();
    APCommMethod.payErrorCallBack(-1, ans.getErrorMessage());
  }

  @Override
  public final void onFinish(APBaseHttpAns ans)
  {
    // The cast expects an APGetServerConfigAns, and any other answer type throws
    // ClassCastException here.
    APGetServerConfigAns configAns = (APGetServerConfigAns)ans;
    switch (configAns.getResultCode())
    {
    case 0:
      new APChannelConfigManager().updateRecommendChannelConfig(configAns);
      // A second APChannelConfigManager reads the config back for the request's pay money after
      // the first one has stored the update.
      APChannelConfig channelConfig = new APChannelConfigManager().getAPChannelConfig(APManager.singleton().applicationContext, this.request.getPayMoney());
      // Totals are loaded into channelConfig before checkPayLimit reads the same object.
      APPayManager.loadPayTotals(channelConfig);
      APUICommonMethod.dismissWaitDialog();
      int checkResult = APPayManager.checkPayLimit(channelConfig, this.request);
      // A result of 1 pays through payByChannel. Otherwise net channel pay, when it is
      // added, takes precedence over the -1, -2 and -3 refusals.
      if (checkResult == 1)
      {
        this.manager.payByChannel(this.request);
      }
      else if (APNetChannelPay.getInstance().isAddNetChannelPay())
      {
        APLog.i("com.tencent.unipay.offline.manager.APPayManager", "进入联网支付");
        APPayManager.launchNetPay(this.request);
      }
      else if (checkResult == -1)
      {
        APUICommonMethod.showToast(APManager.singleton().applicationContext, "非法请求！");
        APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "当前用户已列入黑名单！");
      }
      else if (checkResult == -2)
      {
        APUICommonMethod.showToast(APManager.singleton().applicationContext, "您的支付总金额已超过限额，暂时无法支付！");
        APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "您的支付总金额已超过限额，暂时无法支付！");
      }
      else if (checkResult == -3)
      {
        APUICommonMethod.showToast(APManager.singleton().applicationContext, "亲，操作太过频繁，请稍后再试。");
        APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "亲，操作太过频繁，请稍后再试。");
      }
      break;
    // Codes 1094 and 1099 end here with no dialog dismissal, toast or callback from this method.
    case 1094:
    case 1099:
      break;
    default:
      APUICommonMethod.dismissWaitDialog();
      String message = ans.getResultMessage();
      APUICommonMethod.showToast(APManager.singleton().applicationContext, message);
      APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, message);
      break;
    }
  }

  @Override
  public final void onStop(APBaseHttpAns ans)
  {
    // Unlike onError, no toast is shown here, and the error callback gets an empty message.
    APUICommonMethod.dismissWaitDialog();
    APUICommonMethod.popActivity();
    APCommMethod.payErrorCallBack(-1, "");
  }
}
