/*
 * Carries out the long-click dialog's delete and pin actions for one session of the list. onDelete
 * works from the raw row position and re-reads the session from the list, while onTopChanged uses
 * the session captured at construction. Both end by refreshing the list.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.group.assistant.GroupAssistantStore;

class SessionActionCallback implements LongClickCallback {
    final ItemLongClickListener listener;
    private final int position;
    private final ChatSession session;

    SessionActionCallback(ItemLongClickListener listener, int position, ChatSession session) {
        this.listener = listener;
        this.position = position;
        this.session = session;
    }

    public void onDelete() {
        try {
            // With a header shown, the raw position shifts by one, matching
            // ItemLongClickListener's index, so row 4 deletes sessions index 3.
            int station = this.position;
            if (listener.list.hasHeader) {
                station = this.position - 1;
            }

            ChatSession item = (ChatSession) this.listener.list.sessions.get(station);
            // Type 2 rows clear and save the group assistant messages; other rows delete the
            // stored conversation by user id and group flag.
            if (item.getType() == 2) {
                GroupAssistantStore.getMessages().clear();
                GroupAssistantStore.saveMessages(this.listener.list.context);
            } else {
                this.listener.list.messageStore.deleteSession(item.getUserId() + "", item.isGroupChat());
            }

            // Removal from memory and the save follow the store deletion; an exception skips them,
            // but the list is still refreshed below.
            this.listener.list.sessions.remove(station);
            CallLogger.saveSessions(this.listener.list.sessions);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.listener.list.refreshList();
    }

    public void onTopChanged(boolean bool) {
        if (bool) {
            // The pin key joins the user id with the group flag's text, so user 42 gives 42true
            // for a group chat and 42false for a private chat.
            CallLogger.addTop(this.listener.list.context, String.valueOf(this.session.getUserId()) + this.session.isGroupChat());
        } else {
            CallLogger.removeTop(this.listener.list.context, String.valueOf(this.session.getUserId()) + this.session.isGroupChat());
        }

        this.session.setTop(bool);
        this.listener.list.refreshList();
    }
}
