/*
 * Handles the action button on a person's profile. It refuses the user's own profile with a toast,
 * opens a one-to-one chat when the person is already a contact, and otherwise sends the add
 * request on a background thread through ApplyFriendRunnable.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.CustomServiceListDetail;

final class AddFriendClickListener implements View.OnClickListener {

	final FriendPersinalInformation host;

	AddFriendClickListener(FriendPersinalInformation activity) {
		host = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// Ids are compared as strings. A null currentFriend or account throws here, and the
			// catch below only prints it.
			if (FriendPersinalInformation.currentFriend.getId().equals(
					AccountStore.getCurrent().getId())) {
				host.showToastOnActivity("不能添加自己为同事");
			} else if (host.isFriend == true) {// 发消息
				Intent messageIntent = new Intent(
						host, CustomServiceListDetail.class);
				// "userid" is sent as an Integer, so a non-numeric id throws
				// NumberFormatException; it is caught below and no chat opens.
				messageIntent.putExtra("userid",
						Integer.valueOf(FriendPersinalInformation.currentFriend.getId()));
				messageIntent.putExtra("toNickName",
						FriendPersinalInformation.currentFriend.getNickName());
				messageIntent.putExtra("isGroupChat", false);
				host.startActivity(messageIntent);
				host.finish();
			} else {// 向服务器请求添加同事
				new Thread(new ApplyFriendRunnable(this)).start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
