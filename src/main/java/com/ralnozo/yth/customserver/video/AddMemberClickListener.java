/*
 * Opens MultSelectMemberActivity in add mode for the current group with request code 2, the code
 * under which the selection comes back to the chat screen's onActivityResult.
 */
package com.ralnozo.yth.customserver.video;

import android.content.Intent;
import android.view.View;

class AddMemberClickListener implements View.OnClickListener {

	final MultVidoeChatActivity activity;

	AddMemberClickListener(MultVidoeChatActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity, MultSelectMemberActivity.class);
		intent.putExtra("groupid", activity.group.getGroupId());
		intent.putExtra("isAddFriend", true);
		activity.startActivityForResult(intent, 2);
	}

}
