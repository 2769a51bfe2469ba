package com.ralnozo.yth.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat screen's clip recorder: MovieRecorderView_Continuous under the name the chat code uses,
 * delivering each finished clip's path to a RecordListener.
 */
public class MovieRecorderView extends MovieRecorderView_Continuous {

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieRecorderView(Context context) {
        super(context);
    }

    public void setRecordListener(RecordListener listener) {
        setmOnRecordFinishListener(listener == null ? null : new RecordFinishAdapter(listener));
    }

    public interface RecordListener {
        void onVideoRecorded(String path);
    }

    private static class RecordFinishAdapter implements OnRecordFinishListener {
        private final RecordListener listener;

        RecordFinishAdapter(RecordListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRecordFinished(String path) {
            listener.onVideoRecorded(path);
        }
    }
}
