/*
 * Runs on the thread the handler was created on and rewrites the continuous button's label with
 * the elapsed seconds each time the timer thread sends message 1.
 */
package com.ralnozo.yth.voice;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.ralnozo.yth.R;

import java.text.DecimalFormat;

class ContinuousCountdownHandler extends Handler {
    final AudioRecorderButton_Continuous owner;

    ContinuousCountdownHandler(AudioRecorderButton_Continuous owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                // Checked so ticks that arrive after the mode is turned off do not overwrite the
                // restored off label.
                if (owner.continuousMode) {
                    String string = "关闭连续说话(" + (new DecimalFormat("0.0")).format(owner.seconds) + ")";
                    SpannableStringBuilder style = new SpannableStringBuilder(string);
                    // Index 6 is the first character after the six-character prefix, so with 12.3
                    // seconds the label ends in "(12.3)" and only that part is colored red.
                    style.setSpan(new ForegroundColorSpan(owner.getResources().getColor(R.color.red)),
                            6, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    owner.setText(style);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
