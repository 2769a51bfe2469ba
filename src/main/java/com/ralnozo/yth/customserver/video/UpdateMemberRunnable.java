/*
 * Records one participant's reported state on the activity. It finds or creates their MemberInfo
 * entry, sets its audio and video states, and for the signed-in account also the audio-allowed
 * value, then refreshes every participant view.
 */
package com.ralnozo.yth.customserver.video;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.allchat.model.MemberInfo;

class UpdateMemberRunnable implements Runnable {
	final MultVidoeChatActivity activity;
	private final int extra;
	private final int count;
	private final int state;
	private final String userId;

	UpdateMemberRunnable(MultVidoeChatActivity activity,String userId,int state,int count,int extra){
		this.activity=activity;
		this.userId=userId;
		this.state=state;
		this.count=count;
		this.extra=extra;
	}

	public void run() {
		try {
			MemberInfo serverInfo = activity.findParticipantState(userId);
			if(serverInfo == null){
				serverInfo = new MemberInfo();
				serverInfo.setUserId(userId);
				serverInfo.setAudioState(state);
				// The constructor's count argument is stored as the video state.
				serverInfo.setVideoState(count);
				// Only the signed-in user's entry gets the extra value. Other users keep their old
				// value, or the default for a new entry.
				if(TextUtils.equals(userId,AccountStore.getCurrent().getId())){
					serverInfo.setAudioAllowedState(extra);
				}
				activity.participantStates.add(serverInfo);
			}else{
				serverInfo.setAudioState(state);
				serverInfo.setVideoState(count);
				if(TextUtils.equals(userId,AccountStore.getCurrent().getId())){
					serverInfo.setAudioAllowedState(extra);
				}
			}
			// Runs for both new and updated entries; an exception earlier in the method skips the
			// refresh.
			activity.refreshAllViews();  //全部刷新
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
