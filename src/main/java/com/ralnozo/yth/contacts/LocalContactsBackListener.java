/*
 * Closes the local phone contacts screen when the back control is clicked.
 */
package com.ralnozo.yth.contacts;

import android.view.View;

class LocalContactsBackListener implements View.OnClickListener {

	final LocalPhoneContactsList activity;
	
	LocalContactsBackListener(LocalPhoneContactsList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
