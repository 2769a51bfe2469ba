/*
 * Toggles the single call between voice and video, with hasConnected as the voice-only flag.
 * Entering voice removes both video tracks from localMediaStream. Returning to video adds back
 * only the track for the current camera: localVideoTrack when callState is 0, remoteVideoTrack
 * otherwise. The button icon swaps each time.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

class VoiceToggleListener implements View.OnClickListener {

	final SingleVidoeChatActivity activity;

	VoiceToggleListener(SingleVidoeChatActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		try {
			activity.hasConnected=!activity.hasConnected;

			if (activity.hasConnected) {
				activity.toVoiceButton.setImageResource((com.ralnozo.yth.R.drawable.single_voice_to_video));
			
				activity.localMediaStream.removeTrack(activity.localVideoTrack);
				activity.localMediaStream.removeTrack(activity.remoteVideoTrack);
			}else{
				activity.toVoiceButton.setImageResource((com.ralnozo.yth.R.drawable.single_video_to_voice));
			
				if (activity.callState==0) {
					activity.localMediaStream.addTrack(activity.localVideoTrack);
				}else{
					activity.localMediaStream.addTrack(activity.remoteVideoTrack);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
