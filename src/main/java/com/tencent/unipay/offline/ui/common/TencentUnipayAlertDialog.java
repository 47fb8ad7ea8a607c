/*
 * Shows a pay alert dialog built from the layout resource unipay_layout_alert_dialog. The Builder
 * inflates that view once and hides all three buttons. Each setter fills a view looked up by its
 * id name, and a button becomes visible only when a setter gives it text and a listener. create
 * makes the dialog and sets the inflated view as its content. Listeners receive the dialog from
 * the latest create call, so create must run before any button is clicked.
 */
package com.tencent.unipay.offline.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.unipay.offline.common.tools.APCommMethod;

/**
 * 支付提示对话框(标题、内容及确定、中间、取消三个按钮)
 */
public class TencentUnipayAlertDialog extends Dialog {

	public TencentUnipayAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private View view;
		private TencentUnipayAlertDialog dialog;

		public Builder(Context context) {
			this.context = context;
			// The layout is resolved by name at run time, so it must exist in the host app's
			// package; otherwise getIdentifier returns 0.
			int layoutId = context.getResources().getIdentifier("unipay_layout_alert_dialog", "layout", context.getPackageName());
			view = LayoutInflater.from(context).inflate(layoutId, null);
			getPositiveBtn().setVisibility(View.GONE);
			getNeutralBtn().setVisibility(View.GONE);
			getNegativeBtn().setVisibility(View.GONE);
		}

		/**
		 * Views are looked up by id name through APCommMethod.getId on every call and are not
		 * cached.
		 */
		private View find(String name) {
			return view.findViewById(APCommMethod.getId(context, name));
		}

		public Builder setTitle(int resId) {
			return setTitle(context.getString(resId));
		}

		public Builder setTitle(String title) {
			((TextView) find("unipay_id_DialogTitle")).setText(title);
			return this;
		}

		public Builder setMessage(String message) {
			((TextView) find("unipay_id_DialogMessage")).setText(message);
			return this;
		}

		public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
			setButton(getPositiveBtn(), context.getString(resId), listener, DialogInterface.BUTTON_POSITIVE);
			return this;
		}

		public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
			setButton(getNegativeBtn(), context.getString(resId), listener, DialogInterface.BUTTON_NEGATIVE);
			return this;
		}

		public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
			setButton(getNeutralBtn(), text, listener, DialogInterface.BUTTON_NEUTRAL);
			return this;
		}

		private void setButton(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dialog is read only when the click happens, so it is still null if create
					// has not run yet; which is the matching DialogInterface button constant.
					listener.onClick(dialog, which);
				}
			});
		}

		public View getView() {
			return view;
		}

		public Button getPositiveBtn() {
			return (Button) find("unipay_id_PositiveBtn");
		}

		public Button getNegativeBtn() {
			return (Button) find("unipay_id_NegativeBtn");
		}

		private Button getNeutralBtn() {
			return (Button) find("unipay_id_NeutralBtn");
		}

		public TencentUnipayAlertDialog create() {
			dialog = new TencentUnipayAlertDialog(context);
			dialog.setContentView(view);
			return dialog;
		}
	}
}
