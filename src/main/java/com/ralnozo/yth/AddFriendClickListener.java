package com.ralnozo.yth;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.ralnozo.yth.friend.FriendAddActivity;

/**
 * More menu: closes the menu and opens the add-colleague screen.
 */
class AddFriendClickListener implements View.OnClickListener {

	final MainActivity activity;
	private final PopupWindow popupWindow;

	AddFriendClickListener(MainActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		activity.startActivity(new Intent(activity, FriendAddActivity.class));
	}
}
