/*
 * Counts one more group member as having read a message, but only when the report's userId equals
 * the open group chat's friendId. Every message with token msgToken loses one from its unread
 * count, and the list is refreshed through updateList. Member items whose label matches then lose
 * one from their display value. Point-to-point chats and other ids are ignored.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.customserver.unreadcount.MemberItem;

class DecreaseUnreadTask implements Runnable {

    final ServiceCallbackAdapter holder;
    private final String userId;
    private final String msgToken;

    DecreaseUnreadTask(ServiceCallbackAdapter holder, String userId, String msgToken) {
        this.holder = holder;
        this.userId = userId;
        this.msgToken = msgToken;
    }

    @Override
    public void run() {
        if (!holder.detail.isGroup || !this.userId.equals(holder.detail.friendId + "")) {
            return;
        }
        for (int i = 0; i < holder.detail.messages.size(); i++) {
            ChatMessage message = holder.detail.messages.get(i);
            if (message.getToken().equals(this.msgToken)) {
                // A count of 3 becomes 2, labelled "2人未读"; a count of 1 reaches 0, which shows the
                // all-read label.
                message.setUnreadCount(message.getUnreadCount() - 1);
            }
        }
        CustomServiceListDetail.updateList(holder.detail, true);
        for (int i = 0; i < holder.detail.memberItems.size(); i++) {
            MemberItem item = holder.detail.memberItems.get(i);
            if (item.getLabel().equals(this.msgToken)) {
                item.setDisplay(item.getDisplay() - 1);
            }
        }
    }
}
