package com.ralnozo.yth.personal.clouddisk;

import android.view.View;

/**
 * Hides the loading notice; posted to the UI thread by CloudDiskActivity.refreshList.
 */
class HideNoticeTask implements Runnable {
	final CloudDiskActivity activity;

	HideNoticeTask(CloudDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
