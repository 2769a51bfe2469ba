/*
 * Image-load callback for FriendListView in which only onImageDownloaded does anything; the other
 * callbacks are empty.
 */
package com.ralnozo.yth.friend;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class ContactPhotoLoadListener implements ImageLoadListener {
    final FriendListView owner;

    ContactPhotoLoadListener(FriendListView listView) {
        owner = listView;
    }

    @Override
    public void onLoaded(String address) {
    }

    @Override
    public void onImageDownloaded(ImageView view, String intro) {
        try {
            // The downloaded path is kept on the contacts helper and as the view's tag, and then
            // the image is loaded into the view with the list's photoCallback.
            owner.contactsHelper.setHeadImagePath(intro);
            view.setTag(intro);
            owner.photoLoader.loadImageWithFallback(view, "", intro, owner.photoCallback);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onFileDownloaded(String address) {
    }

    @Override
    public void onHeadImageDownloaded(ImageView view, String intro) {
    }

    @Override
    public void onPreviewDownloaded(String link, ImageView view) {
    }
}
