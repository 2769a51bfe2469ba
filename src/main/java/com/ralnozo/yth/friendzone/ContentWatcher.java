/*
 * Text watcher for the post editor that ignores the before and during callbacks and, after each
 * edit, asks the activity to re-check whether the publish button should be enabled.
 */
package com.ralnozo.yth.friendzone;

import android.text.Editable;
import android.text.TextWatcher;

class ContentWatcher implements TextWatcher {

	final FriendZonePublishActivity activity;
	
	ContentWatcher(FriendZonePublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		activity.updateConfirmButton();
	}
}
