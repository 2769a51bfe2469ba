/*
 * Entry point for loading a voice file: each loadFile call starts its own FileLoadTask, which
 * gives the callback the path and reports to this object's listener field.
 */
package com.ralnozo.yth.voice;

import com.ralnozo.yth.util.ImageLoadListener;

public class VoiceFileLoader {
    RecordResultListener listener;
    private AmplitudeSampler sampler;

    public VoiceFileLoader() {
        sampler = new AmplitudeSampler();
    }

    public void loadFile(String path, ImageLoadListener callback) {
        new FileLoadTask(this, path, callback).execute();
    }
}
