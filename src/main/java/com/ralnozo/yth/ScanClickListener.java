package com.ralnozo.yth;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.yzq.zxinglibrary.android.CaptureActivity;

/**
 * More menu: closes the menu and starts the code scanner for request 0. MainActivity reads the
 * scanned text from the result's "codedContent" extra and starts the QR login.
 */
class ScanClickListener implements View.OnClickListener {

	final MainActivity activity;
	private final PopupWindow popupWindow;

	ScanClickListener(MainActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 0);
	}
}
