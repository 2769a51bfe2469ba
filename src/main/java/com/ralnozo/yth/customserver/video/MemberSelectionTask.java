/*
 * Runs off the UI thread after Confirm. In add mode it sends the newly chosen ids and returns them
 * to the caller; otherwise it hands over to StartGroupCallTask on the UI thread. In both cases
 * isLoaded is cleared at the end.
 */
package com.ralnozo.yth.customserver.video;

import android.app.Activity;
import android.content.Intent;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class MemberSelectionTask implements Runnable {

	final ConfirmSelectListener parent;

	MemberSelectionTask(ConfirmSelectListener parent){
		this.parent=parent;
	}
	@Override
	public void run() {
		
		if (parent.activity.isAddFriend) {
			sendSelectedIds();
		} else {
			postResultOnUi();
		}
		parent.activity.isLoaded=false;
	}

	private void sendSelectedIds() {
		try {
			String memberIds = "";
			for (int i=0;i<parent.activity.newMembers.size();i++) {
				memberIds=memberIds+","+parent.activity.newMembers.get(i).getId();
			}
			// The loop prefixes every id with a comma and this removes the first one, so members 7
			// and 9 give ",7,9" and then "7,9"; with no new members the string stays empty.
			memberIds = memberIds.replaceFirst(",", "");
			PushService.sendMessage("0414", AccountStore.getCurrent().getId(),
					memberIds, parent.activity.groupId, "", memberIds,
					MultVidoeChatActivity.roomId, true);
			
			Intent mIntent=new Intent();
			mIntent.putExtra("ids", memberIds);
			parent.activity.setResult(Activity.RESULT_OK, mIntent);
			parent.activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	
	private void postResultOnUi() {
		try {
			parent.activity.runOnUiThread(new StartGroupCallTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
