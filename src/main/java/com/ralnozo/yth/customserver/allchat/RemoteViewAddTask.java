/*
 * Adds a remote participant to the audio chat. It records the user in the static participants
 * list, builds an AudioRendererView on the shared EGL context, and places it in videoContainer
 * under the user's id.
 */
package com.ralnozo.yth.customserver.allchat;

import org.webrtc.RendererCommon;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.audio.view.AudioRendererView;

class RemoteViewAddTask implements Runnable {
	private final UserInfo account;

	RemoteViewAddTask(MultAllAudioChatActivity mgvc, UserInfo item) {

		activity = mgvc;
		this.account = item;

	}

	final MultAllAudioChatActivity activity;

	@Override
	public void run() {
		try {
			// The user is listed before the view is built. If init throws, the user stays in
			// participants with no renderer, and the exception is only printed.
			MultAllAudioChatActivity.participants.add(account);
			AudioRendererView displayView = new AudioRendererView(
					activity, account, activity.photoHelper);
			displayView.init(activity.eglBase.getEglBaseContext(), null);
			displayView
					.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

			activity.videoContainer.addView(displayView);

			// Entries are keyed by account id. Adding the same id twice replaces the map entry,
			// while the earlier view stays in videoContainer.
			activity.remoteRenderers.put(account.getId(), displayView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
