package com.ralnozo.yth.personal.clouddisk;

import android.view.View;

/**
 * A tap on the loading notice hides it.
 */
class HideNoticeClickListener implements View.OnClickListener {
	final CloudDiskActivity activity;

	HideNoticeClickListener(CloudDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
