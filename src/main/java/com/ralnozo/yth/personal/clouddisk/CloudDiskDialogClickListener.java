/*
 * Click handler for a LongClickDialog button: it calls the dialog listener's onCopy and then
 * dismisses the dialog. Without a listener the dialog stays open.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.view.View;

class CloudDiskDialogClickListener implements View.OnClickListener {

	final LongClickDialog dialog;
	
	CloudDiskDialogClickListener(LongClickDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onCopy();
			this.dialog.dismiss();
		}
	}

}
