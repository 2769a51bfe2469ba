package com.ralnozo.yth.friend;

import android.text.TextUtils;

import com.ralnozo.yth.R;
import com.ralnozo.yth.util.ImageUtils;

/**
 * Fills the company header from contactsHelper. A null contactsHelper throws, and the exception is
 * only printed.
 */
class ContactInfoBinder implements Runnable {
    final FriendListView fragment;

    ContactInfoBinder(FriendListView fl) {
        fragment=fl;
    }

    @Override
    public void run() {
        try {
            fragment.companyNameText.setText(fragment.contactsHelper.getCompany());
            fragment.departmentNameText.setText(fragment.contactsHelper.getDepartName());
            if (!TextUtils.isEmpty(fragment.contactsHelper.getPhotoPath())) {
                // The tag holds the local path, so AvatarLoadCallback applies a bitmap only while
                // the view still carries this uri.
                fragment.companyHeadPhoto.setTag(fragment.contactsHelper.getPhotoPath());
                fragment.photoLoader.loadImageWithFallback(fragment.companyHeadPhoto, "", fragment.contactsHelper.getPhotoPath(),fragment.photoCallback);
            } else {
                // Without a local copy, the default drawable shows until the download of the
                // server image replaces it.
                fragment.companyHeadPhoto.setImageResource(R.drawable.im_default_image);
                ImageUtils.loadImage(fragment.companyHeadPhoto, fragment.contactsHelper.getImg(),fragment.imageListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
