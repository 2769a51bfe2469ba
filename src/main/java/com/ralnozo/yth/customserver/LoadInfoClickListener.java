/*
 * Opens the sender's profile when tapped, and allows only one lookup at a time per holder.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class LoadInfoClickListener implements View.OnClickListener {
	final MessageViewHolder outer;

	LoadInfoClickListener(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public void onClick(View v) {
		// LoadInfoTask clears this flag on both its normal and its exception path.
		if (!outer.isLoadingInfo) {
			outer.isLoadingInfo = true;
			new Thread(new LoadInfoTask(this)).start();
		}
	}
}
