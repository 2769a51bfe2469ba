/*
 * Opens the current friend's avatar in the gallery when it is tapped. The image data comes from
 * the static FriendPersinalInformation.currentFriend. It is handed to GalleryActivity through that
 * activity's static currentItem field, so the field is set before the activity starts.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.photo.GalleryActivity;

class AvatarClickListener implements View.OnClickListener {
    final FriendPersinalInformation activity;

    AvatarClickListener(FriendPersinalInformation information) {
        activity = information;
    }

    @Override
    public void onClick(View v) {
        try {
            // Nothing happens unless the friend has an intro value, which this listener uses as
            // the local path of the image.
            if (!TextUtils.isEmpty(FriendPersinalInformation.currentFriend.getIntro())) {
                ChatMessage item = new ChatMessage();
                item.setMessageType(2);
                item.setFileName(FriendPersinalInformation.currentFriend.getHeadImg());
                item.setLocalPath(FriendPersinalInformation.currentFriend.getIntro());
                GalleryActivity.currentItem = item;
                Intent intent = new Intent(activity, GalleryActivity.class);
                intent.putExtra("position", "1");
                activity.startActivity(intent);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
