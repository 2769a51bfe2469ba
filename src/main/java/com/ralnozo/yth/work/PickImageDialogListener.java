/*
 * Handles the image-source dialog: choice 0 starts a capture intent with request code 0, and any
 * other choice starts a chooser intent with request code 1, storing the intent in
 * host.captureIntent.
 */
package com.ralnozo.yth.work;

import android.content.DialogInterface;

class PickImageDialogListener implements DialogInterface.OnClickListener{
	final WorkMainDetail host;

	PickImageDialogListener(WorkMainDetail host) {
		this.host = host;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		if (i == 0) {
			host.captureIntent = FileChooserHelper.createCaptureIntent();
			host.startActivityForResult(host.captureIntent, 0);
		} else {
			host.captureIntent = FileChooserHelper.createChooserIntent();
			host.startActivityForResult(host.captureIntent, 1);
		}
	}
}
