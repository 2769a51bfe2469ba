/*
 * Plays a row's voice message. It first hides the keyboard and stops any voice already playing. It
 * then plays at once if the file is local, or downloads it first through the holder.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
	final MessageViewHolder outer;

	ResendClickListener(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public void onClick(View v) {
		try {
			outer.adapter.listDetail.hideKeyboard();
			// Stopping first keeps a second voice from playing over the current one.
			outer.adapter.listDetail.stopVoice();
			// sub type 3 means the voice file is already on the device
			if (outer.message.getSubType() == 3) {
				outer.adapter.listDetail.playVoice(outer.voiceView);
			} else {
				outer.downloadVoice();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
