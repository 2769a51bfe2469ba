/*
 * Reports that the current user has read a point-to-point chat. It calls the read-date API for the
 * friend, then sends a push message to the friend tagged with a random UUID without hyphens. The
 * push goes out once the call returns, whatever the reply, and exceptions are printed.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.push.PushService;

import java.util.UUID;

class P2PReadReportTask implements Runnable {

    final CustomServiceListDetail detail;

    P2PReadReportTask(CustomServiceListDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        try {
            String url = "Chat/updateP2PUserReadDate?";
            url = url + "userid=" + AccountStore.getCurrent().getId() + "&fuserid=" + this.detail.friendId;
            ApiClient.fetchApiAgain(url);
            PushService.sendMessage("0192",
                    AccountStore.getCurrent().getId(),
                    this.detail.friendId + "",
                    "",
                    UUID.randomUUID().toString().replaceAll("-", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
