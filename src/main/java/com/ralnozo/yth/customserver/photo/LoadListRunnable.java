/*
 * Background task that queries the stored conversation for the activity's friend id and group
 * flag, then hands a non-empty result to ListResultRunnable on the UI thread.
 */
package com.ralnozo.yth.customserver.photo;

import com.ralnozo.yth.customserver.ChatSession;
import com.ralnozo.yth.storage.MessageStore;

import java.util.List;

class LoadListRunnable
        implements Runnable {
    final GalleryActivity activity;

    LoadListRunnable(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MessageStore store = new MessageStore(activity);
            List<ChatSession> sessions = store.queryMessages(activity.friendId, activity.isGroupChat);
            // On a null or empty result nothing is posted, and since initPager sets no adapter
            // when a friend id exists, the pager stays empty.
            if (sessions != null && sessions.size() > 0) {
                activity.runOnUiThread(new ListResultRunnable(this, sessions));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
