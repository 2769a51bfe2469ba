/*
 * On click, calls the dialog listener's onCopy and dismisses; with no listener set, the click does
 * nothing and the dialog stays open.
 */
package com.ralnozo.yth.personal.collection;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final LongClickDialog dialog;
	
	ConfirmClickListener(LongClickDialog dialog) {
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
