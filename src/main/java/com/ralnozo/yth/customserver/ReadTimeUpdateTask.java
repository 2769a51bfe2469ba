/*
 * Updates the current user's read time for the open chat, which it reaches through
 * holder.outer.detail. It uses the group or point-to-point API as the chat's isGroup flag says.
 * Only a reply that parses as true leads to a push carrying the message token. In a group chat
 * that push carries the message's groupKey and the group id; in a point-to-point chat it carries
 * the friend id.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.push.PushService;

class ReadTimeUpdateTask implements Runnable {

    final SendMessageRunnable holder;
    private final ChatMessage message;

    ReadTimeUpdateTask(SendMessageRunnable holder, ChatMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            String url;
            if (holder.outer.detail.isGroup) {
                url = "Chat/updateUserReadTime?";
                url = url + "userid=" + AccountStore.getCurrent().getId() + "&groupid=" + holder.outer.detail.friendId;
                // The url variable is reused to hold the server's reply.
                url = ApiClient.fetchApiAgain(url);
                // Boolean.parseBoolean accepts "true" in any letter case; any other reply, such as
                // "1" or JSON text, sends no push.
                if (!TextUtils.isEmpty(url) && Boolean.parseBoolean(url)) {
                    PushService.sendMessage("0202",
                            AccountStore.getCurrent().getId(),
                            this.message.getGroupKey(),
                            holder.outer.detail.friendId + "",
                            this.message.getToken());
                    return;
                }
                return;
            }

            url = "Chat/updateP2PUserReadDate?";
            url = url + "userid=" + AccountStore.getCurrent().getId() + "&fuserid=" + holder.outer.detail.friendId;
            url = ApiClient.fetchApiAgain(url);
            if (!TextUtils.isEmpty(url) && Boolean.parseBoolean(url)) {
                PushService.sendMessage("0191",
                        AccountStore.getCurrent().getId(),
                        holder.outer.detail.friendId + "",
                        "",
                        this.message.getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
