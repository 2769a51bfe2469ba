package com.ralnozo.yth;

import android.view.View;

/**
 * The top-right button opens the more menu below itself.
 */
class ForwardClickListener implements View.OnClickListener {

	final MainActivity activity;

	ForwardClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMoreMenu(v);
	}
}
