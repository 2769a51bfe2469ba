/*
 * Removes one participant from a multi-party call. It finds them in the shared participant list,
 * detaches their renderer and participant view, drops their stream and peer connection, and
 * updates the member count.
 */
package com.ralnozo.yth.customserver.video;

import android.text.TextUtils;
import android.view.View;

import com.ralnozo.yth.customserver.allchat.view.MYSurfaceViewRenderer;
import com.ralnozo.yth.customserver.allchat.view.ParticipantView;

class RemoveUserRunnable implements Runnable {
	final MultVidoeChatActivity activity;
	private final String userId;

	RemoveUserRunnable(MultVidoeChatActivity activity, String userId){
		this.activity = activity;
		this.userId = userId;

	}

	public void run() {
		try {
			for(int k=0;k<MultVidoeChatActivity.participants.size();k++){
				if(TextUtils.equals(MultVidoeChatActivity.participants.get(k).getId(), userId)){
					// The loop breaks straight after this removal, so only the first matching
					// entry is removed and no index is skipped.
					MultVidoeChatActivity.participants.remove(k);
					// The renderer and participant maps are read by userId; a missing entry throws
					// at the setTag call, and the catch below then skips every later step.
					activity.renderContainer.removeView((View) activity.renderers.get(userId));
					activity.renderers.get(userId).setTag("0");
					activity.renderers.remove(userId);
					activity.scrollContent.removeView((View) activity.participantViews.get(userId));
					activity.participantViews.get(userId).setTag("0");
					activity.participantViews.remove(userId);
					activity.remoteStreams.remove(userId);
					activity.updateMeetingCount();
					if(activity.webRtcClient != null){
						activity.webRtcClient.removePeer(userId);
					}
					// If the removed user held focus, the local renderer is clicked as if tapped.
					if (userId.equals(activity.focusId)) {
						activity.localRenderer.performClick();
					}
					break;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
