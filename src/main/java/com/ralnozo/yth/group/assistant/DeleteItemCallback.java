/*
 * Deletes a long-pressed row. It removes the message at the captured position from the activity's
 * list, refreshes the list view and saves the remaining history; any failure is printed.
 */
package com.ralnozo.yth.group.assistant;

class DeleteItemCallback implements DeleteCallback {
    final ItemLongClickListener listener;
    private final int position;

    DeleteItemCallback(ItemLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onDelete() {
        try {
            listener.listener.messages.remove(position);
            listener.listener.refreshList();
            GroupAssistantStore.saveMessages(listener.listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
