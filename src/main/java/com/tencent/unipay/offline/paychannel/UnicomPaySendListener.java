/*
 * Neutral button of the second Unicom dialog. It closes that dialog, records a send report, posts
 * UNICOMWO_MSG_SEND so the first dialog's text changes, hides that dialog's two buttons, and
 * derives a subscriber number from the IMSI. With a 10-character number it builds the order id,
 * stores it in the global order info and starts a UniPay SMS payment whose result goes to
 * resultHandler. Otherwise it closes the first dialog and reports PAY_FAIL.
 */
package com.tencent.unipay.offline.paychannel;

import android.content.DialogInterface;
import android.view.View;

import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.manager.APDataReportManager;
import com.tencent.unipay.offline.manager.APManager;
import com.unipay.beans.GameBaseBean;
import com.unipay.beans.PayValueBean;
import com.unipay.unipay_sdk.UniPay;

final class UnicomPaySendListener implements DialogInterface.OnClickListener {

    private APUnicomGamePay pay;

    UnicomPaySendListener(APUnicomGamePay pay) {
        this.pay = pay;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        dialog.cancel();
        APDataReportManager.getInstance().insertDataReport("Unicom_WO",
                "sdk.sms.send", null);
        // The text changes later, when uiHandler processes the message on its Looper.
        pay.uiHandler.sendEmptyMessage(APConsts.UNICOMWO_MSG_SEND);
        // With both buttons gone, the first dialog stays up without controls until resultHandler
        // or the failure branch below cancels it.
        pay.dialogBuilder.getNegativeBtn().setVisibility(View.GONE);
        pay.dialogBuilder.getPositiveBtn().setVisibility(View.GONE);
        GameBaseBean gameBaseBean = new GameBaseBean(
                "YOUR_APP_ID", "YOUR_CP_CODE", "YOUR_CP_ID",
                "Example Corp", "0000-00000000",
                "Example App", "uid", "YOUR_SERVICE_ID");
        String phoneNum = APTools.getIMSI();
        // The subscriber number is what follows the IMSI's MCC and MNC.
        if (phoneNum.length() == 15) {
            phoneNum = phoneNum.substring(5);
        }

        boolean isPhoneLegal = false;

        // Only a subscriber number of exactly 10 characters is accepted.
        if (phoneNum.length() != 0 && phoneNum.length() == 10) {
            isPhoneLegal = true;
        }

        if (isPhoneLegal) {
            String offerId = pay.gameParam.getOfferId();
            String goodsId = pay.payParam.getGoodsId();
            String goodsName = pay.payParam.getGoodsName();
            // With a 10-character number, an 11-character padded offer id and a 15-character
            // padded goods id, the order id is 10 + 11 + 15 = 36 characters.
            String orderId = APUnicomGamePay.buildOrderId(phoneNum, offerId, goodsId);
            // The amount is sent after integer division by 100, so "199" becomes "1".
            String money = String.valueOf(Integer
                    .parseInt(pay.payParam.getMoney()) / 100);

            APGlobalInfo.singleton().getOrderInfo().setOrderId(orderId);

            APLog.i("com.tencent.unipay.offline.paychannel.TencentUnipayUnicomGameBase", (new StringBuilder("goodsid, goodsname, money, orderid=")).append(goodsId).append(",").append(goodsName).append(",").append(money).append(",").append(orderId).toString());
            PayValueBean payValueBean = new PayValueBean("YOUR_PAY_CODE",
                    goodsId, money, orderId);
            UniPay.getInstance().pay(APManager.singleton().fromActivity.get(),

                    gameBaseBean, payValueBean, UniPay.payType.SMS, pay.resultHandler);

        } else {
            pay.dialog.cancel();
            APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "imsi 非法");
        }
    }
}
