/*
 * Holds a process-wide voice-or-text input mode in one static field and persists it in the "habit"
 * preferences file under the "habit" key. isVoiceMode reflects a saved choice only after loadHabit
 * runs; before that, or when nothing was saved, the mode is voice. Storage errors are only logged.
 */
package com.ralnozo.yth.accounts;

import android.content.Context;
import android.content.SharedPreferences;

public class InputHabit {
    private static String mode = "voicetype";

    public static void setVoiceMode() {
        mode = "voicetype";
    }

    public static void setTextMode() {
        mode = "texttype";
    }

    public static boolean isVoiceMode() {
        return mode.equals("voicetype");
    }

    public static void saveHabit(Context context) {
        try {
            SharedPreferences data = context.getSharedPreferences("habit", 0);
            SharedPreferences.Editor editor = data.edit();
            editor.putString("habit", mode);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadHabit(Context context) {
        try {
            mode = context.getSharedPreferences("habit", 0).getString("habit", "voicetype");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
