/*
 * Starts MemberSelectionTask on a new thread; isLoaded blocks repeated taps until the task clears
 * it when it is done.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

class ConfirmSelectListener implements View.OnClickListener {

	final MultSelectMemberActivity activity;

	ConfirmSelectListener(MultSelectMemberActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if (!activity.isLoaded) {
			activity.isLoaded=true;
			new Thread(new MemberSelectionTask(this)).start();
		}
	}

}
