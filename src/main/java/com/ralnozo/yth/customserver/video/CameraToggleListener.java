/*
 * Flips the group call's camera through webRtcClient, using retries as the flag: 0 selects BACK
 * and stores 1, 1 selects FRONT and stores 0. The button icon is swapped to match before the
 * camera changes, and nothing happens while webRtcClient is null.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

import rtc.room.client.webrtc.PeerConfig.CameraFacing;

class CameraToggleListener implements View.OnClickListener {

	final MultVidoeChatActivity activity;

	CameraToggleListener(MultVidoeChatActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		try {
			if (activity.webRtcClient != null) {

				if (activity.retries == 0) {
					activity.changeCameraButton
							.setImageResource((com.ralnozo.yth.R.drawable.un_single_video_change_camare_2));
					activity.retries = 1;
					activity.webRtcClient
							.selectCamera(CameraFacing.BACK);
				} else {
					activity.changeCameraButton
							.setImageResource((com.ralnozo.yth.R.drawable.single_video_change_camare_2));
					activity.retries = 0;
					activity.webRtcClient
							.selectCamera(CameraFacing.FRONT);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
