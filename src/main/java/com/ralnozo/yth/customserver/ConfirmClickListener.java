/*
 * Confirm-button handler for the friend-request dialog. It moves the request off the UI thread by
 * starting ApplyFriendFromChatTask. The dialog is passed along so the result step can dismiss it.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.util.CustomDialog;

class ConfirmClickListener implements View.OnClickListener {
	final ConfirmSendSpan outer;
	private final UserInfo model;
	private final CustomDialog dialog;

	ConfirmClickListener(ConfirmSendSpan confirmSendSpan, UserInfo model, CustomDialog dialog) {
		this.outer = confirmSendSpan;
		this.model = model;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Each confirm click starts a new thread with its own request.
		new Thread(new ApplyFriendFromChatTask(this, model, dialog)).start();
	}
}
