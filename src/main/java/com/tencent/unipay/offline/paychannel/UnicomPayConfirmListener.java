/*
 * Positive button of the first Unicom dialog. It builds a second dialog that shows the goods name,
 * the price divided by 100 with integer division, and the game name. The dialog's single neutral
 * button hands off to UnicomPaySendListener.
 */
package com.tencent.unipay.offline.paychannel;

import android.content.DialogInterface;

import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.ui.common.TencentUnipayAlertDialog;

final class UnicomPayConfirmListener implements DialogInterface.OnClickListener {

    private APUnicomGamePay pay;

    UnicomPayConfirmListener(APUnicomGamePay pay) {
        this.pay = pay;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        String message = (new StringBuilder("您即将购买:"))
                .append(pay.payParam.getGoodsName()).append("\n需支付话费:")
                .append(Integer.parseInt(pay.payParam.getMoney()) / 100).append("元")
                .append("\n游戏名称:").append(pay.gameParam.getGameName())
                .append("\n客服电话:0000-00000000\n点击确定发送短信购买").toString();
        // The new dialog is attached to the activity held by APManager's fromActivity reference,
        // which must still hold an activity when the button is pressed.
        TencentUnipayAlertDialog.Builder confirmBuilder = new TencentUnipayAlertDialog.Builder(
                APManager.singleton().fromActivity.get());
        confirmBuilder.setTitle("温馨提示");
        confirmBuilder.setMessage(message);
        confirmBuilder.setNeutralButton("确定",
                new UnicomPaySendListener(pay));
        confirmBuilder.create().show();
    }
}
