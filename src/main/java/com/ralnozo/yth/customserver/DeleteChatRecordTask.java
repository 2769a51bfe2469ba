/*
 * Background job that asks the server to delete the chat record between the current user and the
 * activity's friend, using a Chat/DelChatRecord path built from both ids. The response is ignored,
 * and any exception is only printed.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;

class DeleteChatRecordTask implements Runnable {
    final ConfirmDeleteCallback callback;

    DeleteChatRecordTask(ConfirmDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            UserInfo current = AccountStore.getCurrent();
            StringBuilder sb = new StringBuilder();
            sb.append("Chat/DelChatRecord?userid=");
            sb.append(current.getId());
            sb.append("&friendid=");
            sb.append(callback.clickListener.info.friendId);
            ApiClient.fetchApiAgain(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
