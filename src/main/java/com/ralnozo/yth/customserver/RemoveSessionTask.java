/*
 * Removes a group from the group store and from the chat sessions. It refreshes friends and finds
 * the first session matching the group id as a group chat. If one exists, it removes the session,
 * saves the sessions, refreshes the list and tells the open chat.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.group.GroupStore;

class RemoveSessionTask implements Runnable {
    final CustomServiceList list;
    private final String groupId;

    RemoveSessionTask(CustomServiceList list, String groupId) {
        this.list = list;
        this.groupId = groupId;
    }

    public void run() {
        GroupStore.removeGroupById(this.groupId);
        this.list.context.refreshFriendList();
        int index = 0;

        while (true) {
            if (index >= this.list.sessions.size()) {
                // -1 marks that no session matched, so nothing further happens.
                index = -1;
                break;
            }

            ChatSession session = (ChatSession)this.list.sessions.get(index);
            // groupId must be numeric; otherwise Integer.valueOf throws, and the exception
            // propagates out of run.
            if (session.matches(Integer.valueOf(this.groupId).intValue(), true)) {
                break;
            }

            ++index;
        }

        if (index >= 0) {
            this.list.sessions.remove(index);
            CallLogger.saveSessions(this.list.sessions);
            this.list.refreshList();
            if (CustomServiceList.currentChat != null) {
                CustomServiceList.currentChat.onGroupRemoved(this.groupId);
            }
        }

    }
}
