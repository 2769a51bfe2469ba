/*
 * Adds a renderer for each newly joined member named in a comma-separated id list. For an id not
 * yet in the call, it finds the matching group member and appends a copy to the shared
 * participants list. It then creates an AudioRendererView with the activity's camera capturer and
 * initializes it with the EGL context. Finally it adds the view to the video container and records
 * it in remoteViews by id.
 */
package com.ralnozo.yth.customserver.audio;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.audio.view.AudioRendererView;

import org.webrtc.RendererCommon;

class RemoteStreamAdder implements Runnable {
    final MultAudioChatActivity activity;
    private final String memberIds;

    RemoteStreamAdder(MultAudioChatActivity activity, String memberIds) {
        this.activity = activity;
        this.memberIds = memberIds;
    }

    @Override
    public void run() {
        try {
            String[] ids = this.memberIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                // Ids already in the call are skipped, and an id that matches no group member adds
                // nothing.
                if (!this.activity.containsParticipant(ids[i])) {
                    for (int j = 0; j < this.activity.group.getMembers().size(); j++) {
                        if (TextUtils.equals(ids[i], this.activity.group.getMembers().get(j).getId())) {
                            UserInfo account = this.activity.group.getMembers().get(j).copy();
                            MultAudioChatActivity.participants.add(account);
                            AudioRendererView remoteRenderer = new AudioRendererView(activity, account, activity.cameraCapturer);
                            remoteRenderer.init(activity.eglBase.getEglBaseContext(), null);
                            remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                            this.activity.videoContainer.addView(remoteRenderer);
                            this.activity.remoteViews.put(account.getId(), remoteRenderer);
                            // Only the first matching group member is used.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
