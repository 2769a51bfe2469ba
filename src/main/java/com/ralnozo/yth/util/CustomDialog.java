/*
 * Titleless dialog with a message, a cancel button that only dismisses it, and a confirm button
 * whose action the caller sets through setOnConfirmListener. A null or empty confirm text hides
 * that button, leaving a one-button notice.
 */
package com.ralnozo.yth.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralnozo.yth.R;

/**
 * 提示对话框：一段文字，左边取消按钮，右边确认按钮（文字为空则不显示）。
 */
public class CustomDialog extends Dialog {

	private final Button confirmButton;

	public CustomDialog(Context context, String message, String cancelText, String confirmText) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		((TextView) findViewById(R.id.custom_dialog_message)).setText(message);
		Button cancelButton = (Button) findViewById(R.id.custom_dialog_cancel);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		confirmButton = (Button) findViewById(R.id.custom_dialog_confirm);
		confirmButton.setText(confirmText);
		confirmButton.setVisibility(TextUtils.isEmpty(confirmText) ? View.GONE : View.VISIBLE);
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		// The confirm button does not dismiss the dialog by itself; the listener must call dismiss
		// if the dialog should close.
		confirmButton.setOnClickListener(listener);
	}
}
