/*
 * Swaps the single-call capturer between front and back cameras, where callState 0 means the front
 * capturer feeds localVideoTrack and 1 means the back capturer feeds remoteVideoTrack. Each branch
 * first disposes the old capturer and stops its source, then builds a new source and track from
 * peerConnectionFactory and draws it on localRenderer. The old track is always removed from
 * localMediaStream, but the new one is added only while hasConnected is false, which
 * VoiceToggleListener treats as video mode.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

import org.webrtc.MediaConstraints;

class CameraSwitchListener implements View.OnClickListener {

	final SingleVidoeChatActivity activity;

	CameraSwitchListener(SingleVidoeChatActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		
		try {
			if (activity.callState==0) {
				if (activity.localCapturer != null) {
					activity.localCapturer.dispose();
					activity.localCapturer = null;
				}

				if (activity.localVideoSource != null) {
					activity.localVideoSource.stop();
					activity.localVideoSource = null;
				}
				
				activity.backCapturer=activity.createBackCapturer();
				MediaConstraints constraints = new MediaConstraints();
		        activity.remoteVideoSource = activity.peerConnectionFactory.createVideoSource(activity.backCapturer, constraints);
		        activity.remoteVideoTrack = activity.peerConnectionFactory.createVideoTrack("video_track_id", activity.remoteVideoSource);
		        activity.remoteVideoTrack.addRenderer(activity.localRenderer);
		        activity.callState=1;
				activity.localMediaStream.removeTrack(activity.localVideoTrack);
				// Skipping the add in voice mode keeps video off; VoiceToggleListener adds back
				// the track matching callState when video resumes.
				if (!activity.hasConnected) {
					activity.localMediaStream.addTrack(activity.remoteVideoTrack);
				}
			}else{
				if (activity.backCapturer != null) {
					activity.backCapturer.dispose();
					activity.backCapturer = null;
				}

				if (activity.remoteVideoSource != null) {
					activity.remoteVideoSource.stop();
					activity.remoteVideoSource = null;
				}
				
				activity.localCapturer=activity.createFrontCapturer();
			    MediaConstraints constraints1 = new MediaConstraints();
	            activity.localVideoSource = activity.peerConnectionFactory.createVideoSource(activity.localCapturer, constraints1);
	            activity.localVideoTrack = activity.peerConnectionFactory.createVideoTrack("video_track_id", activity.localVideoSource);
	            activity.localVideoTrack.addRenderer(activity.localRenderer);
	            activity.callState=0;
				activity.localMediaStream.removeTrack(activity.remoteVideoTrack);
				if (!activity.hasConnected) {
					activity.localMediaStream.addTrack(activity.localVideoTrack);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

}
