/*
 * Runs on the UI thread with the query result: it keeps the media messages of the first session in
 * order, finds the one matching the gallery's current item, and then has the activity build its
 * pager.
 */
package com.ralnozo.yth.customserver.photo;

import android.text.TextUtils;

import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.ChatSession;

import java.util.List;

class ListResultRunnable
        implements Runnable {
    final LoadListRunnable task;
    private final List items;

    ListResultRunnable(LoadListRunnable task, List items) {
        this.task = task;
        this.items = items;
    }

    public void run() {
        // Only the first session is read; the list is raw and its element is cast to ChatSession.
        List<ChatMessage> chatMessages = ((ChatSession) items.get(0)).getMessages();
        for (int i = 0; i < chatMessages.size(); i++) {
            ChatMessage message = chatMessages.get(i);
            switch (message.getMessageType()) {
                case 2:
                case 5:
                    task.activity.mediaItems.add(message);
                    if (TextUtils.equals(message.getToken(), GalleryActivity.currentItem.getToken())) {
                        // Example: types 2, 1, 5, 2 with the current token on the last message
                        // give three media items and currentIndex 2; if the token repeats, the
                        // last match wins.
                        task.activity.currentIndex = task.activity.mediaItems.size() - 1;
                    }
                    break;
                default:
                    break;
            }
        }
        task.activity.populatePager();
    }
}
