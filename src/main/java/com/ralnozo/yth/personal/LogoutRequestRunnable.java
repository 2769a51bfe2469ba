/*
 * Sends a chat-date change for the current user, shows any message from the reply, and when the
 * reply's flag is true calls MessageStore.removeByKey and clears CallLogger's session list.
 */
package com.ralnozo.yth.personal;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.storage.MessageStore;

import org.json.JSONObject;

class LogoutRequestRunnable implements Runnable {
    //主类引用
    final LogoutDialogCallback owner;

    /**
     * 入口
     */
    LogoutRequestRunnable(LogoutDialogCallback dialogCallback) {
        this.owner = dialogCallback;
    }

    /**
     * 主方法
     */
    @Override
    public void run() {
        try {
            StringBuilder link = new StringBuilder("Chat/DoActionChangeUserChatDate");
            link.append("?uid=");
            link.append(AccountStore.getCurrent().getId());
            String response = ApiClient.fetchApiAgain(link.toString());
            if (!TextUtils.isEmpty(response)) {
                JSONObject body = new JSONObject(response);
                // getString and getBoolean throw when "msg" or "flag" is absent; the catch then
                // skips everything after that point, so a reply without "msg" clears nothing.
                String message = body.getString("msg");
                if (!TextUtils.isEmpty(message)) {
                    owner.owner.setting.showToastOnActivity(message);
                }

                // The toast is requested before clearing, so the message appears even if clearing
                // then fails.
                boolean cleared = body.getBoolean("flag");
                if (cleared) {
                    new MessageStore(owner.owner.setting).removeByKey("");
                    CallLogger.getSessions().clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
