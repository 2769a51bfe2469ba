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
            if (!TextUtils.isEmpty(fragment.contactsHelper.getImg())) {
                // The tag holds the image uri, so AvatarLoadCallback applies a bitmap only while
                // the view still carries this uri.
                fragment.companyHeadPhoto.setTag(fragment.contactsHelper.getImg());
                fragment.photoLoader.loadImageWithFallback(fragment.companyHeadPhoto, "", fragment.contactsHelper.getImg(),fragment.photoCallback);
            } else {
                // Without an image url, the default drawable shows until the portrait load
                // replaces it.
                fragment.companyHeadPhoto.setImageResource(R.drawable.im_default_image);
                ImageUtils.loadImage(fragment.companyHeadPhoto, fragment.contactsHelper.getPortrait(),fragment.imageListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
