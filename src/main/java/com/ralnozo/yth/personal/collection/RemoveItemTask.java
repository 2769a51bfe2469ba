/*
 * Runs on the UI thread after a successful delete. It removes the item from the search results by
 * position and from allCollections by object, then refreshes the list.
 */
package com.ralnozo.yth.personal.collection;

import com.ralnozo.yth.customserver.ChatMessage;

class RemoveItemTask implements Runnable {
    final DeleteCollectionTask parentTask;
    private final int position;
    private final ChatMessage message;
    RemoveItemTask(DeleteCollectionTask parentTask, int position, ChatMessage message) {
        this.parentTask = parentTask;
        this.position = position;
        this.message = message;
    }
    @Override
    public void run() {
        // The position was captured at long-press time, so results must not have been replaced or
        // reordered since then.
        parentTask.callback.listener.activity.results.remove(position);
        CollectionSearchActivity.allCollections.remove(message);
        parentTask.callback.listener.activity.refreshList();
    }
}
