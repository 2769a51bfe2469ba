/*
 * Fetches the server-side delete date for the current account and prunes older local chat data.
 * Running off the UI thread, it calls the API and tells the list's message store to delete entries
 * before that date. It then posts a runnable to the refresh handler that removes matching
 * in-memory messages and empty sessions, followed by a refresh message. Because both go through
 * the same handler in that order, the pruning runs before the list is redrawn.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class LoadDeleteDateTask implements Runnable {
    final CustomServiceList list;

    LoadDeleteDateTask(CustomServiceList list) {
        this.list = list;
    }

    public void run() {
        try {
            String response = ApiClient.fetchApiAgain("Chat/GetUserDeleteDateByUser?uid=" + AccountStore.getCurrent().getId());
            // If the response is empty, no refresh message is sent; an exception from the request,
            // the JSON parse or a missing option key still triggers a refresh below.
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                final String deleteDate = json.getString("option");
                if (!TextUtils.isEmpty(deleteDate)) {
                    this.list.messageStore.deleteBefore(deleteDate);
                    this.list.refreshHandler.post(new Runnable() {
                    public void run() {
                    Iterator sessionIterator = list.sessions.iterator();

                    while (sessionIterator.hasNext()) {
                        ChatSession session = (ChatSession) sessionIterator.next();
                        List messages = session.getMessages();
                        Iterator messageIterator = messages.iterator();

                        while (messageIterator.hasNext()) {
                            ChatMessage message = (ChatMessage) messageIterator.next();
                            // Messages are compared as strings by getUserName against the date, so
                            // removal depends on both using one sortable text format; equal or
                            // earlier values are removed.
                            if (message.getUserName().compareTo(deleteDate) <= 0) {
                                messageIterator.remove();
                            }
                        }

                        // A session left with no messages is dropped from the in-memory list.
                        if (messages == null || messages.size() == 0) {
                            sessionIterator.remove();
                        }
                    }
                    }
                    });

                    this.list.refreshHandler.sendMessage(this.list.refreshHandler.obtainMessage());
                } else {
                    this.list.refreshHandler.sendMessage(this.list.refreshHandler.obtainMessage());
                }
            }
        } catch (Exception e) {
            this.list.refreshHandler.sendMessage(this.list.refreshHandler.obtainMessage());
            e.printStackTrace();
        }

    }
}
