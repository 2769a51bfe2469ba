/*
 * Switches between the front and back cameras on each tap. It keeps the current choice in
 * statusCode and swaps the button image to match.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

import com.ralnozo.yth.R;

import rtc.room.client.webrtc.PeerConfig.CameraFacing;

class SwitchCameraClickListener implements View.OnClickListener {
    final MultAllVideoChatActivity activity;

    SwitchCameraClickListener(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Taps before the client exists change nothing, not even the icon.
            if (this.activity.webRtcClient != null) {
                // A statusCode of 0 goes with the front camera, so a tap moves to the back camera
                // and sets 1; any other value moves to the front camera and resets it to 0.
                if (this.activity.statusCode == 0) {
                    this.activity.changeCameraButton.setImageResource(R.drawable.un_single_video_change_camare_2);
                    this.activity.statusCode = 1;
                    this.activity.webRtcClient.selectCamera(CameraFacing.BACK);
                    return;
                }
                this.activity.changeCameraButton.setImageResource(R.drawable.single_video_change_camare_2);
                this.activity.statusCode = 0;
                this.activity.webRtcClient.selectCamera(CameraFacing.FRONT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
