/*
 * Runs on the UI thread after ApplyFriendTask finishes: it shows the server message as a short
 * toast, then closes the confirm dialog.
 */
package com.ralnozo.yth.customserver;

import android.widget.Toast;

import com.ralnozo.yth.util.CustomDialog;

class ApplyResultToastTask implements Runnable {
	final ApplyFriendTask outer;
	private final String message;
	private final CustomDialog dialog;

	ApplyResultToastTask(ApplyFriendTask applyFriendTask, String options, CustomDialog dialog) {
		this.outer = applyFriendTask;
		this.message = options;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			// The context comes through ApplyFriendTask, its ConfirmSendOkClickListener, that
			// listener's click listener, and then the holder.
			Toast.makeText(outer.outer.clickListener.holder.context, message, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
