/*
 * Turns the UniPay result message into one payCallBack call. It logs arg1, arg2 and obj, records a
 * data report for the outcome, closes the first dialog, uploads queued reports, and then passes
 * the code and a message to the game. On success it also adds the order's pay money to the totals
 * and uploads the order record.
 */
package com.tencent.unipay.offline.paychannel;

import android.os.Handler;
import android.os.Message;

import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.manager.APDataReportManager;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.manager.APOrderManager;
import com.tencent.unipay.offline.manager.APPayManager;

/**
 * Handles the UniPay result. arg1 selects the outcome: 1 success, 2 failure, 3 cancel; arg2
 * carries the error code that a failure reports.
 */
final class UnicomPayResultHandler extends Handler {

    private APUnicomGamePay pay;

    UnicomPayResultHandler(APUnicomGamePay pay) {
        super();
        this.pay = pay;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // The default stays PAY_CANCEL, so case 3 and any unknown arg1 both reach the game as a
        // cancel; only the unknown case sends the debug text as the message.
        int payCode = APPayResultState.PAY_CANCEL;
        String payMsg = null;
        // message.obj must be non-null, because toString is called on it before arg1 is checked.
        String debugInfo = (new StringBuilder("msg.arg1:")).append(message.arg1).append(";msg.arg2:").append(message.arg2).append(";msg.obj:").append(message.obj.toString()).toString();
        APLog.i("com.tencent.unipay.offline.paychannel.TencentUnipayUnicomGameBase", (new StringBuilder("沃商店 支付回调结果:")).append(debugInfo).toString());
        switch (message.arg1) {
            case 1:
                APDataReportManager.getInstance().insertDataReport("Unicom_WO",
                        "sdk.sms.sendsucc", null);
                payCode = APPayResultState.PAY_SUCCESS;
                payMsg = "购买道具成功";
                APPayManager
                        .updatePayAmountAndNum(APGlobalInfo.singleton()
                                .getOrderInfo().getPayMoney());
                APOrderManager.getInstance().upLoadOneRecordOrderInfo();
                break;
            case 2:
                payMsg = "购买道具失败";
                payCode = APPayResultState.PAY_FAIL;
                // For example, arg1 2 with arg2 7 records "7" as the failure detail, while the
                // game gets only PAY_FAIL and the fixed failure text.
                APDataReportManager.getInstance().insertDataReport(
                        "Unicom_WO", "sdk.sms.sendfail",
                        String.valueOf(message.arg2));
                break;
            case 3:
                payMsg = "购买道具取消";
                APDataReportManager.getInstance().insertDataReport("Unicom_WO",
                        "sdk.sms.sendcancel", null);
                break;
            default:
                payMsg = debugInfo;
                break;
        }
        // This cancel closes the first dialog, whose buttons the send listener hid while the
        // payment ran.
        pay.dialog.cancel();
        APDataReportManager.getInstance().upLoadMultiDataReportExtend();
        APManager.singleton().payCallBack.OnPayResult(payCode, payMsg);
    }
}
