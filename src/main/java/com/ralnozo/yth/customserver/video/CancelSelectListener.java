/*
 * Closes the member selection screen without setting a result or sending anything.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

class CancelSelectListener implements View.OnClickListener {

	final MultSelectMemberActivity activity;

	CancelSelectListener(MultSelectMemberActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
