package com.ralnozo.yth.personal;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery to pick a new avatar; the result comes back to
 * PersonalInformationSetting.onActivityResult as request 2 (requestPick).
 */
class PhotoLayoutClickListener implements View.OnClickListener {
	final PersonalInformationSetting owner;

	PhotoLayoutClickListener(PersonalInformationSetting owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		owner.startActivityForResult(intent, 2);
	}
}
