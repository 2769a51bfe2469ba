/*
 * Opens the personal information settings screen from a message row using the holder's context.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.personal.PersonalInformationSetting;

class OpenSettingsClickListener implements View.OnClickListener {
	final MessageViewHolder outer;

	OpenSettingsClickListener(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public void onClick(View v) {
		try {
			// 设置
			Intent intent = new Intent(outer.context, PersonalInformationSetting.class);
			// Any exception here is swallowed without logging.
			outer.context.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
