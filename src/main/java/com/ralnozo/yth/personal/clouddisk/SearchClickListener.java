/*
 * Passes the activity's items list to the search screen through a static field instead of an
 * Intent extra, so the search screen works on the same list object. The field must be set before
 * startActivity.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.content.Intent;
import android.view.View;

/**
 * Hands the loaded list to the search screen and opens it.
 */
class SearchClickListener implements View.OnClickListener {
	final CloudDiskActivity activity;

	SearchClickListener(CloudDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			CloudDiskSearchActivity.all = activity.items;
			Intent intent = new Intent(activity, CloudDiskSearchActivity.class);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
