/*
 * Marks a point-to-point message as read by the friend, but only when the report's userId is the
 * open chat's friendId. Every message whose token equals msgToken gets an unread count of 0, and
 * the list is refreshed through updateList. After that, member items whose label equals msgToken
 * get a display value of 0. Group chats and reports from other users are ignored.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.customserver.unreadcount.MemberItem;

class ClearUnreadTask implements Runnable {

    final ServiceCallbackAdapter holder;
    private final String userId;
    private final String msgToken;

    ClearUnreadTask(ServiceCallbackAdapter holder, String userId, String msgToken) {
        this.holder = holder;
        this.userId = userId;
        this.msgToken = msgToken;
    }

    @Override
    public void run() {
        if (holder.detail.isGroup || !this.userId.equals(holder.detail.friendId + "")) {
            return;
        }
        for (int i = 0; i < holder.detail.messages.size(); i++) {
            ChatMessage message = holder.detail.messages.get(i);
            if (message.getToken().equals(this.msgToken)) {
                message.setUnreadCount(0);
            }
        }
        CustomServiceListDetail.updateList(holder.detail, true);
        for (int i = 0; i < holder.detail.memberItems.size(); i++) {
            MemberItem item = holder.detail.memberItems.get(i);
            if (item.getLabel().equals(this.msgToken)) {
                item.setDisplay(0);
            }
        }
    }
}
