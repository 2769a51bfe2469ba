package com.ralnozo.yth;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.ralnozo.yth.customserver.allchat.MultAllSelectMemberActivity;

/**
 * More menu: closes the menu and opens the member picker without extras, which starts a new
 * multi-person chat with the current user preselected.
 */
class MultiChatClickListener implements View.OnClickListener {

	final MainActivity activity;
	private final PopupWindow popupWindow;

	MultiChatClickListener(MainActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		activity.startActivity(new Intent(activity, MultAllSelectMemberActivity.class));
	}
}
