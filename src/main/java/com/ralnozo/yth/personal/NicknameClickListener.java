/*
 * Starts the edit screen for the nickname, passing the current name as content along with a title.
 */
package com.ralnozo.yth.personal;

import android.content.Intent;
import android.view.View;

class NicknameClickListener implements View.OnClickListener {
	final PersonalInformationSetting owner;
	
	NicknameClickListener(PersonalInformationSetting owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent= new Intent(owner,PersonalInformationChange.class);
		intent.putExtra("content", owner.account.getNickName());
		intent.putExtra("title", "更改名称");
		// 11 equals requestNickname in PersonalInformationSetting, whose onActivityResult uploads
		// the returned result extra.
		owner.startActivityForResult(intent, 11);
	}
	

}
