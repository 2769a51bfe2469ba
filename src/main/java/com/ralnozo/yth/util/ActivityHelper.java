/*
 * Static sound helpers: tell whether call audio goes to the earpiece, and read or store the
 * new-message sound flag in the private "setting" preferences. appContext stays null until init
 * runs.
 */
package com.ralnozo.yth.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 声音设置与听筒状态。
 */
public class ActivityHelper {

	static final String PREFS = "setting";

	public static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** 通话中且没有开扬声器，即声音走听筒。 */
	public static boolean isEarpieceMode(Context context) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int mode = audio.getMode();
		// Only in-call or in-communication mode with the speakerphone off counts; normal mode
		// returns false even when the speaker is off.
		return (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) && !audio.isSpeakerphoneOn();
	}

	/** 新消息声音提醒，默认开。 */
	public static boolean getVoiceSetting(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("voice", true);
	}

	public static void saveVoiceEnabled(boolean enabled, Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("voice", enabled).commit();
	}
}
