/*
 * Changes the message text of the first Unicom dialog to a fixed string when the send listener
 * posts UNICOMWO_MSG_SEND.
 */
package com.tencent.unipay.offline.paychannel;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.tools.APCommMethod;
import com.tencent.unipay.offline.manager.APManager;

final class UnicomPayDialogHandler extends Handler {

    private APUnicomGamePay pay;

    UnicomPayDialogHandler(APUnicomGamePay pay) {
        super();
        this.pay = pay;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // The view is looked up again on every message through the builder that
        // showUnicomWOPayDialog created, so a message that arrives before that dialog exists fails
        // on the null dialogBuilder. The id is resolved from its resource name.
        TextView textviewMessage = (TextView) pay.dialogBuilder.getView()
                .findViewById(
                        APCommMethod.getId(APManager.singleton().applicationContext,
                                "unipay_id_DialogMessage"));
        // The sender uses sendEmptyMessage, so the state is carried in what.
        switch (message.what) {
            // Only UNICOMWO_MSG_SEND is handled. Other values leave the text unchanged.
            case APConsts.UNICOMWO_MSG_SEND:
                textviewMessage.setText("\u6b63\u5728\u652f\u4ed8\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
        }
    }
}
