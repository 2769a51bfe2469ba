/*
 * Recalls one chat message by its token, using the group or point-to-point cancel endpoint
 * according to the chat screen's isGroup flag. It runs on the thread started by
 * MessageActionCallback.onCancel. The server's JSON reply carries a message, which is always shown
 * as a toast, and a flag. Only when the flag is true does the task push the recall to the other
 * side and post RefreshListTask to the UI thread, which removes the message locally through
 * onDelete.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.push.PushService;

import org.json.JSONObject;

class CancelMessageTask implements Runnable {

    final MessageActionCallback owner;
    private final ChatMessage message;

    CancelMessageTask(MessageActionCallback owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            String url;
            // owner.owner.detail reaches the chat screen through the callback and the long-click
            // listener that created it.
            if (owner.owner.detail.isGroup) {
                url = "Chat/CancelGroupMessageByToken?";
                url = url + "token=" + this.message.getToken();
                String result = ApiClient.fetchApiAgain(url);
                // An empty or null reply skips everything, including the toast; a reply without
                // "flag" or "msg" throws, and the exception is only printed.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject netResult = new JSONObject(result);
                    boolean flag = netResult.getBoolean("flag");
                    String msg = netResult.getString("msg");
                    this.owner.owner.detail.showToastOnActivity(msg);
                    if (flag) {
                        PushService.sendMessage("0201",
                                AccountStore.getCurrent().getId(),
                                owner.owner.detail.friendId + "",
                                this.message.getToken(),
                                "",
                                this.owner.owner.detail.group.getMemberIds());
                        // The push is sent before the refresh is posted. The refresh runs on the
                        // UI thread because onDelete edits the message list and notifies the view.
                        this.owner.owner.detail.runOnUiThread(new RefreshListTask(this));
                    }
                }
            } else {
                url = "Chat/P2PCancelMessageByToken?";
                url = url + "token=" + this.message.getToken();
                String result = ApiClient.fetchApiAgain(url);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject netResult = new JSONObject(result);
                    boolean flag = netResult.getBoolean("flag");
                    String msg = netResult.getString("msg");
                    this.owner.owner.detail.showToastOnActivity(msg);
                    if (flag) {
                        PushService.sendMessage("0199",
                                AccountStore.getCurrent().getId(),
                                owner.owner.detail.friendId + "",
                                this.message.getToken(),
                                "");
                        this.owner.owner.detail.runOnUiThread(new RefreshListTask(this));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
