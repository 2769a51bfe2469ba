/*
 * Handles clicks that show or hide meetingCountSubText.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

class ToolbarToggleListener implements View.OnClickListener {

	/**
	 * Shows or hides the meeting count subtext.
	 */
	ToolbarToggleListener(MultAllVideoChatActivity mgvc) {

		activity = mgvc;

	}

	final MultAllVideoChatActivity activity;

	@Override
	public void onClick(View v) {
		// Only GONE counts as hidden. VISIBLE and INVISIBLE both switch to GONE.
		if (activity.meetingCountSubText.getVisibility() == View.GONE) {
			activity.meetingCountSubText.setVisibility(View.VISIBLE);
			
		} else {
			activity.meetingCountSubText.setVisibility(View.GONE);
			
		}
		
	}
}
