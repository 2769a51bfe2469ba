/*
 * Closes the owning company contacts screen when the back control is clicked.
 */
package com.ralnozo.yth.contacts;

import android.view.View;

class CompanyContactsBackListener implements View.OnClickListener {

	final CompanyContactsList activity;
	
	CompanyContactsBackListener(CompanyContactsList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
