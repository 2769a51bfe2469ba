/*
 * Finishes CloudDiskActivity when the view it is bound to is tapped.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final CloudDiskActivity activity;

	FinishClickListener(CloudDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
