package com.ralnozo.yth;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.ralnozo.yth.group.GroupSelectListActivity;

/**
 * More menu: closes the menu and opens the contact picker without extras, which starts a new
 * group chat with the current user preselected.
 */
class GroupSelectClickListener implements View.OnClickListener {

	final MainActivity activity;
	private final PopupWindow popupWindow;

	GroupSelectClickListener(MainActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		activity.startActivity(new Intent(activity, GroupSelectListActivity.class));
	}
}
