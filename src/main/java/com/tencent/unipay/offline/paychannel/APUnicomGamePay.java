/*
 * Runs the Unicom WO SMS purchase. showUnicomWOPayDialog stores the game and pay parameters on the
 * single shared instance and shows a first dialog that cannot be cancelled. The confirm and cancel
 * listeners, the send listener and both handlers read those fields back through this instance, so
 * this dialog must be shown before any of them fires. The confirm button opens a second dialog,
 * whose button starts the UniPay SMS payment, and the payment result comes back through
 * resultHandler.
 */
package com.tencent.unipay.offline.paychannel;

import android.os.Handler;

import com.tencent.unipay.offline.common.tools.APCommMethod;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.model.APInterfaceParamUnicomWo;
import com.tencent.unipay.offline.model.APInterfacePayParamUnicomWo;
import com.tencent.unipay.offline.ui.common.APUICommonMethod;
import com.tencent.unipay.offline.ui.common.TencentUnipayAlertDialog;

public class APUnicomGamePay {
    private static APUnicomGamePay instance = null;
    APInterfaceParamUnicomWo gameParam;
    APInterfacePayParamUnicomWo payParam;
    TencentUnipayAlertDialog.Builder dialogBuilder = null;
    TencentUnipayAlertDialog dialog = null;
    /**
     * Both handlers are built with Handler's no-argument constructor when the instance is first
     * created, so they deliver on the Looper of the thread that first calls getInstance.
     */
    Handler uiHandler = new UnicomPayDialogHandler(this);
    Handler resultHandler = new UnicomPayResultHandler(this);

    private APUnicomGamePay() {
    }

    // The order id is the IMSI followed by the offer id padded to 11 and the goods id padded to 15 characters with 'X'.
    static String buildOrderId(String imsi, String offerId, String goodsId) {
        // An offer id that is empty or longer than 11 characters only produces a toast: it is
        // still appended as it is, so the order id length then differs.
        if (offerId.length() > 11 || offerId.length() <= 0) {
            APUICommonMethod.showToast(APManager.singleton().applicationContext, "offerid\u975e\u6cd5");
        } else if (offerId.length() < 11) {
            // For example, offer id "12345" becomes "12345XXXXXX" after six passes.
            for (; offerId.length() < 11; offerId = offerId + "X") {
            }
        }

        if (goodsId.length() > 15) {
            APUICommonMethod.showToast(APManager.singleton().applicationContext,
                    "goodsid长度不能超过15位,沃商店游戏基地不支持");
        } else if (goodsId.length() < 15) {
            for (; goodsId.length() < 15; goodsId = goodsId + "X") {
            }
        }
        return imsi + offerId + goodsId;
    }

    public static APUnicomGamePay getInstance() {
        if (instance == null) {
            instance = new APUnicomGamePay();
        }
        return instance;
    }

    public void showUnicomWOPayDialog(APInterfaceParamUnicomWo paramter,
            APInterfacePayParamUnicomWo money) {
        gameParam = paramter;
        payParam = money;

        // The amount is divided by 100 with integer division, so "250" shows as 2 and any
        // remainder is dropped; a non-numeric value makes parseInt throw NumberFormatException.
        String message = "通过话费花" + Integer.parseInt(money.getMoney()) / 100 + "元购买"
                + money.getGoodsName() + "(本短信可能收取0.1元通信费用)";

        dialogBuilder = new TencentUnipayAlertDialog.Builder(APManager
                .singleton().fromActivity.get());
        dialogBuilder.setTitle(APCommMethod.getStringId(
                APManager.singleton().applicationContext, "unipay_string_wxts"));
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(APCommMethod.getStringId(
                APManager.singleton().applicationContext, "unipay_string_sure"),
                new UnicomPayConfirmListener(this));
        dialogBuilder.setNegativeButton(
                APCommMethod.getStringId(APManager.singleton().applicationContext,
                        "unipay_string_cancel"), new UnicomPayCancelListener(this));
        dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();

    }

}
