/*
 * Removes one message, found by token, from the in-memory sessions after a push delete. Sessions
 * are scanned in order, and only the first message with a matching token is removed. The list is
 * then refreshed and the open chat is told about that session.
 */
package com.ralnozo.yth.customserver;

class RemoveMessageTask implements Runnable {
    final PushMessageHandler handler;
    private final String token;

    RemoveMessageTask(PushMessageHandler handler, String token) {
        this.handler = handler;
        this.token = token;
    }

    public void run() {
        for(int sessionIndex = 0; sessionIndex < this.handler.list.sessions.size(); ++sessionIndex) {
            ChatSession session = (ChatSession)this.handler.list.sessions.get(sessionIndex);
            int found = -1;

            for(int messageIndex = 0; messageIndex < session.getMessages().size(); ++messageIndex) {
                ChatMessage message = session.getMessages().get(messageIndex);
                // Calling equals on the task's token means a null message token simply never
                // matches.
                if(this.token.equals(message.getToken())) {
                    found = messageIndex;
                    break;
                }
            }

            if(found >= 0) {
                session.getMessages().remove(found);
                session.setUnreadCount(session.getUnreadCount() - 1);
                this.handler.list.refreshList();
                if(CustomServiceList.currentChat != null) {
                    CustomServiceList.currentChat.onSessionUpdated(session);
                }
                // Stopping at the first matching session means a token present in several sessions
                // is removed only once.
                break;
            }
        }

    }
}
