/*
 * UI-thread step for LoadOfflineMessagesTask: adds each JSON record to the task's list with
 * addMessage(record, false, true), then notifies once after the loop. A record that fails to parse
 * stops the loop and skips the notify.
 */
package com.ralnozo.yth.customserver;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadRecordsRunnable implements Runnable {
    private final JSONArray records;
    final LoadOfflineMessagesTask task;

    LoadRecordsRunnable(LoadOfflineMessagesTask task, JSONArray records) {
        this.task = task;
        this.records = records;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                task.list.addMessage(record, false, true);
            }
            task.list.notifyChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
