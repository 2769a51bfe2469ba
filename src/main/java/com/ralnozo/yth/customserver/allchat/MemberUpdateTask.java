/*
 * Adds or updates one member in the video chat's participantList on whatever thread runs it, then
 * calls refreshParticipantViews.
 */
package com.ralnozo.yth.customserver.allchat;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.allchat.model.MemberInfo;

class MemberUpdateTask implements Runnable {
	private final String userId;
	private final int count;
	/**
	 * flag receives the constructor's type argument.
	 */
	private final int flag;
	private final int status;


	/**
	 * The argument order is status, count, type. status becomes the audio state, count the video
	 * state, and type the audio-allowed state.
	 */
	MemberUpdateTask(MultAllVideoChatActivity mgvc, String userId, int status, int count, int type) {
		activity = mgvc;
		this.userId = userId;
		this.status = status;
		this.count = count;
		this.flag = type;
	}

	final MultAllVideoChatActivity activity;

	@Override
	public void run() {
		try {
			// Members are matched by user id, so a repeated id updates its existing entry instead
			// of adding a second one.
			MemberInfo userInfo = activity.findParticipant(userId);
			if (userInfo == null) {
				MemberInfo muemberInfo = new MemberInfo();
				muemberInfo.setUserId(userId);
				muemberInfo.setAudioState(status);
				muemberInfo.setVideoState(count);
				// The audio-allowed state is stored only on the current account's own entry. For
				// other users, type is ignored.
				if (TextUtils.equals(userId, AccountStore.getCurrent().getId())){
					muemberInfo.setAudioAllowedState(flag);
				}
				activity.participantList.add(muemberInfo);
			} else {
				userInfo.setAudioState(status);
				userInfo.setVideoState(count);
				if (TextUtils.equals(userId, AccountStore.getCurrent().getId())){
					userInfo.setAudioAllowedState(flag);
				}
			}
			activity.refreshParticipantViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
