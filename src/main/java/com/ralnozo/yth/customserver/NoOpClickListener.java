/*
 * Click listener whose onClick does nothing.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final MessageViewHolder outer;

	NoOpClickListener(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public void onClick(View v) {
	}
}
