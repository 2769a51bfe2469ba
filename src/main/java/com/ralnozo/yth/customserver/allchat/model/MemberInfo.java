/*
 * Keeps each state as an int. Audio and video read as on only when equal to 1, while the mute flag
 * reads as allowed for any value but 1, so an unset field means off for the first two and allowed
 * for the third.
 */
package com.ralnozo.yth.customserver.allchat.model;

/**
 * 多人通话中一个成员的状态：麦克风、摄像头，以及发起人发来的禁言标志。
 * 在房间消息里写成 "userId_audio_video_flag"（见 toMessage）。
 */
public class MemberInfo {
	private String userId;
	private int audioState;
	private int videoState;
	private int audioAllowedState;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAudioState(int audioState) {
		this.audioState = audioState;
	}

	public void setVideoState(int videoState) {
		this.videoState = videoState;
	}

	/** 1 = 发起人要求此成员静音 */
	public void setAudioAllowedState(int audioAllowedState) {
		this.audioAllowedState = audioAllowedState;
	}

	public boolean isAudioOn() {
		// 0 or any value other than 1 counts as off.
		return audioState == 1;
	}

	public boolean isVideoOn() {
		return videoState == 1;
	}

	public boolean isAudioAllowed() {
		return audioAllowedState != 1;
	}

	public String toMessage() {
		// User "42" with audio 1, video 0 and flag 0 gives "42_1_0_0".
		return userId + "_" + audioState + "_" + videoState + "_" + audioAllowedState;
	}
}
