/*
 * Runs on the UI thread after LoadChatRecordTask. It sets RESULT_OK only when the server returned
 * at least one record, then finishes the activity in every case.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;

import org.json.JSONArray;

class FinishIfRecordsRunnable implements Runnable {
    private final JSONArray records;
    final LoadChatRecordTask task;

    FinishIfRecordsRunnable(LoadChatRecordTask task, JSONArray records) {
        this.task = task;
        this.records = records;
    }

    @Override
    public void run() {
        if (records.length() != 0) {
            task.callback.clickListener.info.setResult(Activity.RESULT_OK);
        }
        task.callback.clickListener.info.finish();
    }
}
