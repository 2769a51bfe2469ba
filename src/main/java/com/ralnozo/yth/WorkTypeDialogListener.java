package com.ralnozo.yth;

import android.content.DialogInterface;

import com.ralnozo.yth.work.FileChooserHelper;

/**
 * Answers the options dialog of the work page's file chooser: item 0 takes a photo (request 0),
 * any other item picks a file (request 1). onActivityResult hands the result to the pending
 * chooser callback.
 */
class WorkTypeDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	WorkTypeDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.captureIntent = FileChooserHelper.createCaptureIntent();
			activity.startActivityForResult(activity.captureIntent, 0);
		} else {
			activity.captureIntent = FileChooserHelper.createChooserIntent();
			activity.startActivityForResult(activity.captureIntent, 1);
		}
	}
}
