/*
 * Receives the egame SMS payment outcome and turns each event into a data report and a call to the
 * shared payCallBack. Each outcome calls insertDataReport before upLoadMultiDataReportExtend.
 * Success also adds the order's pay money to the running totals and uploads the order record
 * before the game is told.
 */
package com.tencent.unipay.offline.paychannel;

import cn.egame.terminal.smspay.EgamePayListener;

import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.manager.APDataReportManager;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.manager.APOrderManager;
import com.tencent.unipay.offline.manager.APPayManager;

final class TelecomPayListener implements EgamePayListener {

    /**
     * The pay object is not kept, so the listener relies only on global singletons.
     */
    TelecomPayListener(APTelecomGamePay pay) {
    }

    @Override
    public final void payCancel(String s) {
        APDataReportManager.getInstance().insertDataReport(
                "Telecom_AI", "sdk.sms.sendcancel", s);
        APDataReportManager.getInstance().upLoadMultiDataReportExtend();
        APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_CANCEL, s);
    }

    @Override
    public final void payFailed(String s, int i) {
        APLog.i("com.tencent.unipay.offline.paychannel.TencentUnipayTelecomGameBase", (new StringBuilder("电信爱游戏支付失败，resultCode:")).append(i).append(";resultMsg:").append(s).toString());
        APDataReportManager.getInstance().insertDataReport("Telecom_AI", "sdk.sms.sendfail", (new StringBuilder("resultCode:")).append(i).append(";resultMsg:").append(s).toString());
        APDataReportManager.getInstance().upLoadMultiDataReportExtend();
        // The game receives the result code and message joined as "resultCode:<i>;resultMsg:<s>",
        // which is the same text as the failure report.
        APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, ((new StringBuilder()).append("resultCode:").append(i).append(";resultMsg:").append(s).toString()));
    }

    @Override
    public final void paySuccess(String s) {
        APPayManager.updatePayAmountAndNum(APGlobalInfo.singleton().getOrderInfo().getPayMoney());
        APOrderManager.getInstance().upLoadOneRecordOrderInfo();
        APDataReportManager.getInstance().insertDataReport("Telecom_AI", "sdk.sms.sendsucc", null);
        APDataReportManager.getInstance().upLoadMultiDataReportExtend();
        APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_SUCCESS, s);
    }

    @Override
    public final void payWindowClose() {
        // Closing the window adds no report and does not call payCallBack; it only uploads reports
        // that are already queued.
        APDataReportManager.getInstance().upLoadMultiDataReportExtend();
    }
}
