/*
 * Hides the loading overlay when it is tapped, so it can be dismissed before the fetch finishes.
 */
package com.ralnozo.yth.contacts;

import android.view.View;

class LoadingDismissListener implements View.OnClickListener {

	final CompanyContactsList activity;
	
	LoadingDismissListener(CompanyContactsList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.loadingLayout.setVisibility(View.GONE);
	}

}
