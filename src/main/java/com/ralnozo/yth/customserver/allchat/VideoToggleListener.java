/*
 * Flips the local camera of the video chat's WebRTC client. It swaps the button icon, and sets the
 * local renderer type to match when it differs. It shows or hides the no-video text while the own
 * big view is in focus, then reports the current user through updateParticipantState.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;

class VideoToggleListener implements View.OnClickListener {
	/**
	 * busy drops clicks during a toggle and is cleared on both the normal and the exception path.
	 */
	private boolean busy;

	VideoToggleListener(MultAllVideoChatActivity mgvc) {
		activity = mgvc;
		busy = false;
	}

	final MultAllVideoChatActivity activity;

	@Override
	public void onClick(View v) {
		try {
			if (!busy) {
				busy = true;
				// Before the client exists, a click changes nothing and sends no update.
				if (activity.webRtcClient != null) {
					if (activity.webRtcClient.isVideoEnabled()) {
						activity.webRtcClient.setVideoEnabled(false);
						activity.enableVideoButton
								.setImageResource(R.drawable.un_enable_video);
						
						// The renderer type is set only when it differs from the new video state.
						if (activity.localRenderer.getType()){
							activity.localRenderer.setType(false);
						}
						
						// The no-video text only matters while focusUserId equals
						// "BIG_VIDEO_SHOW_SINGLE_MY". equals is called on focusUserId, so a null
						// value throws, and the catch clears busy.
						if (activity.focusUserId.equals("BIG_VIDEO_SHOW_SINGLE_MY") && activity.unVideoText.getVisibility() == View.GONE){
							activity.unVideoText.setVisibility(View.VISIBLE);
						}
					} else {
						activity.webRtcClient.setVideoEnabled(true);
						activity.enableVideoButton
								.setImageResource(R.drawable.enable_video);
						
						if (!activity.localRenderer.getType()){
							activity.localRenderer.setType(true);
						}
						
						if (activity.focusUserId.equals("BIG_VIDEO_SHOW_SINGLE_MY") && activity.unVideoText.getVisibility() == View.VISIBLE){
							activity.unVideoText.setVisibility(View.GONE);
						}
					}
					// The flags false, true, false mark a video change, unlike the true, false,
					// false sent by AudioToggleListener.
					activity.updateParticipantState(AccountStore.getCurrent().getId(), false, true, false);
				}
				busy = false;
			}
		} catch (Exception e) {
			busy = false;
			e.printStackTrace();
		}
	}
}
