/*
 * Opens MultAllSelectMemberActivity from the audio chat with isAudioChat and isAddFriend set to
 * true. Request code 2 is what the activity's onActivityResult receives when the picker returns.
 */
package com.ralnozo.yth.customserver.allchat;

import android.content.Intent;
import android.view.View;

class InviteMemberClickListener implements View.OnClickListener {

	/**
	 * Jump to invite more people activity
	 */
	InviteMemberClickListener(MultAllAudioChatActivity mgvc) {
		activity = mgvc;
	}

	final MultAllAudioChatActivity activity;

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(activity,
				MultAllSelectMemberActivity.class);
		intent.putExtra("isAudioChat", true);
		intent.putExtra("isAddFriend", true);
		activity.startActivityForResult(intent, 2);

	}
}
