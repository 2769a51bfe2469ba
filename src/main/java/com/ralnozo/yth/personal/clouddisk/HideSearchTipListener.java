package com.ralnozo.yth.personal.clouddisk;

import android.view.View;

/**
 * A tap on the first-visit guide hides it.
 */
class HideSearchTipListener implements View.OnClickListener {
	final CloudDiskActivity activity;

	HideSearchTipListener(CloudDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.firstEnterLayout.setVisibility(View.GONE);
	}
}
