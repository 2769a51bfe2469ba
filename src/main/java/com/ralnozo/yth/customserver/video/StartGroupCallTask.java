/*
 * Starts a new group call from the chosen members. It builds the invite string (members 3 and 5
 * give ",3,5") and makes a fresh roomId from a random UUID with its dashes removed, 32 hex
 * characters. It stores both in MultVidoeChatActivity statics, opens that screen as sender, then
 * closes the picker.
 */
package com.ralnozo.yth.customserver.video;

import android.content.Intent;

import java.util.UUID;

class StartGroupCallTask implements Runnable {

	final MemberSelectionTask parent;

	StartGroupCallTask(MemberSelectionTask parent){
		this.parent=parent;
	}
	@Override
	public void run() {
		String userids="";
		for (int i=0;i<parent.parent.activity.selectedMembers.size();i++) {
			userids=userids+","+parent.parent.activity.selectedMembers.get(i).getId();
		}
		
		MultVidoeChatActivity.roomId=UUID.randomUUID().toString().replace("-", "");
		MultVidoeChatActivity.inviteIds=userids;

		Intent intent = new Intent(parent.parent.activity,
				MultVidoeChatActivity.class);
		intent.putExtra("isSendVideo", true);
		intent.putExtra("multID", parent.parent.activity.group.getGroupId());
		parent.parent.activity.startActivity(intent);
		parent.parent.activity.finish();
	}

}
