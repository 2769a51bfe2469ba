/*
 * Back button handler for the search screen; it finishes the activity.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {

	final CloudDiskSearchActivity activity;

	SearchBackClickListener(CloudDiskSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();

	}

}
