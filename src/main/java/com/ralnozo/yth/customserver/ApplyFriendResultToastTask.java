/*
 * Runs on the UI thread once the chat friend request has an answer: it shows the server's
 * "options" text as a short toast, then dismisses the confirm dialog.
 */
package com.ralnozo.yth.customserver;

import android.widget.Toast;

import com.ralnozo.yth.util.CustomDialog;

class ApplyFriendResultToastTask implements Runnable {
	final ApplyFriendFromChatTask outer;
	private final String message;
	private final CustomDialog dialog;

	ApplyFriendResultToastTask(ApplyFriendFromChatTask applyFriendFromChatTask, String options, CustomDialog dialog) {
		this.outer = applyFriendFromChatTask;
		this.message = options;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			// Four hops reach the context: the apply task, ConfirmClickListener, ConfirmSendSpan,
			// then MessageViewHolder. If the toast throws, the catch skips dismiss() and the
			// dialog stays up.
			Toast.makeText(outer.outer.outer.outer.context, message, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
