/*
 * Negative button of the first Unicom dialog: it cancels that dialog and reports PAY_CANCEL to the
 * game's payCallBack.
 */
package com.tencent.unipay.offline.paychannel;

import android.content.DialogInterface;

import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.manager.APManager;

final class UnicomPayCancelListener implements DialogInterface.OnClickListener {

    /**
     * The pay argument is ignored.
     */
    UnicomPayCancelListener(APUnicomGamePay pay) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_CANCEL, "支付取消");
    }
}
