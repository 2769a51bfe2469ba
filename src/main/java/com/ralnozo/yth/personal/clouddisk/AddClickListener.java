package com.ralnozo.yth.personal.clouddisk;

import android.content.Intent;
import android.view.View;

/**
 * Lets the user pick any file; the result comes back to CloudDiskActivity as request 3
 * (pickRequestCode).
 */
class AddClickListener implements View.OnClickListener {
	final CloudDiskActivity activity;

	AddClickListener(CloudDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		activity.startActivityForResult(intent, 3);
	}
}
