/*
 * Holds the state AmplitudeSampleTask reads: the handler it reposts on, the task itself, the
 * recorder it polls and the listener it reports to.
 */
package com.ralnozo.yth.voice;

import android.media.MediaRecorder;
import android.os.Handler;

public class AmplitudeSampler {

    final Handler handler = new Handler();
    Runnable sampleTask = new AmplitudeSampleTask(this);
    AmplitudeListener listener;
    MediaRecorder recorder;

    public interface AmplitudeListener{
        void onSample(int amp, int db, int level);
    }
}
