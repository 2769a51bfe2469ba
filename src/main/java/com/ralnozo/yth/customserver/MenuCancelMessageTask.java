/*
 * Background job that recalls one message. It picks the group or the one-to-one cancel endpoint by
 * holder.isGroupChat, sends the message token, and shows the server's msg as a toast. On a true
 * flag it pushes a recall notice and posts RemoveMessageRunnable to the UI thread to delete the
 * message locally.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.push.PushService;

import org.json.JSONObject;

class MenuCancelMessageTask implements Runnable {
    final MessageMenuCallback menuCallback;

    MenuCancelMessageTask(MessageMenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    @Override
    public void run() {
        try {
            // Both branches overwrite this, so the empty start value is never sent.
            String apiPath = "";
            if (menuCallback.listener.holder.isGroupChat) {
                StringBuilder sb = new StringBuilder();
                sb.append("Chat/CancelGroupMessageByToken?token=");
                sb.append(menuCallback.listener.holder.message.getToken());
                apiPath = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("Chat/P2PCancelMessageByToken?token=");
                sb.append(menuCallback.listener.holder.message.getToken());
                apiPath = sb.toString();
            }

            String response = ApiClient.fetchApiAgain(apiPath);
            // On an empty response nothing is shown and the message stays in the list.
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // flag and msg must both exist; a missing key throws and skips the push and the
                // local removal.
                boolean success = json.getBoolean("flag");
                String msg = json.getString("msg");

                if (!TextUtils.isEmpty(msg)) {
                    ((BaseActivity) menuCallback.listener.holder.context).showToastOnActivity(msg);
                }

                if (success) {
                    // Group recalls push code "0201" to the group's members. One-to-one recalls
                    // push "0199" to the friend.
                    if (menuCallback.listener.holder.isGroupChat) {
                        StringBuilder sb = new StringBuilder();
                        // friendId is turned into its text form, used here as the group id.
                        sb.append(menuCallback.listener.holder.friendId);
                        String groupId = sb.toString();
                        String userId = AccountStore.getCurrent().getId();
                        PushService.sendMessage("0201", userId, groupId,
                                menuCallback.listener.holder.message.getToken(),
                                "", menuCallback.listener.holder.adapter.listDetail.group.getMemberIds());
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(menuCallback.listener.holder.friendId);
                        String friendId = sb.toString();
                        String userId = AccountStore.getCurrent().getId();
                        PushService.sendMessage("0199", userId, friendId,
                                menuCallback.listener.holder.message.getToken(), "");
                    }

                    ((Activity) menuCallback.listener.holder.context).runOnUiThread(
                            new RemoveMessageRunnable(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
