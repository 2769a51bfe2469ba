/*
 * A click listener that hides WorkMainDetail's loadingLayout with GONE, so it no longer takes
 * layout space.
 */
package com.ralnozo.yth.work;

import android.view.View;

class HideViewClickListener implements android.view.View.OnClickListener {
	final WorkMainDetail host;

	HideViewClickListener(WorkMainDetail host) {
		this.host = host;
	}

	public void onClick(View v) {
		host.loadingLayout.setVisibility(View.GONE);
	}
}
