/*
 * Parses a downloaded message batch on the UI thread and adds each unseen message to the session
 * list. It reads the options array and skips entries whose Token is already in the message store.
 * It finishes by sending one refresh message to the list's handler.
 */
package com.ralnozo.yth.customserver;

import org.json.JSONArray;
import org.json.JSONObject;

class ProcessMessagesTask implements Runnable {
    final LoadMessagesTask task;
    private final String json;
    private final boolean isGroup;

    ProcessMessagesTask(LoadMessagesTask task, String json, boolean isGroup) {
        this.task = task;
        this.json = json;
        this.isGroup = isGroup;
    }

    public void run() {
        try {
            JSONObject array = new JSONObject(this.json);
            JSONArray options = array.getJSONArray("options");
            int index = 0;

            while (true) {
                // The refresh is sent only after the whole array has been walked, so an empty
                // array still redraws once.
                if (index >= options.length()) {
                    this.task.list.refreshHandler.sendMessage(this.task.list.refreshHandler.obtainMessage());
                    break;
                }

                JSONObject option = options.getJSONObject(index);
                String token = option.getString("Token");
                // Entries already known by Token are skipped; each new entry goes to addMessage
                // with the group flag and false.
                if (!this.task.list.messageStore.exists(token)) {
                    this.task.list.addMessage(options.getJSONObject(index), this.isGroup, false);
                }

                ++index;
            }
        } catch (Exception e) {
            // A parse error or missing key stops the loop; entries added before the failure
            // remain, and the list is still refreshed.
            this.task.list.refreshHandler.sendMessage(this.task.list.refreshHandler.obtainMessage());
            e.printStackTrace();
        }

    }
}
