package com.ralnozo.yth;

import android.view.View;

/**
 * Tapping the first-enter hint hides it.
 */
class HideViewClickListener implements View.OnClickListener {

	final MainActivity activity;

	HideViewClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.firstEnterImage.setVisibility(View.GONE);
	}
}
