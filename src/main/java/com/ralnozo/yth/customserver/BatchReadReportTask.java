/*
 * Reports that the current user has read a group conversation. It first calls the read-time API
 * for the chat's friendId, then sends a push message to the recipients. The recipients are the
 * userIds passed in or, when none are given, the member id string the group returns. Any exception
 * is printed and the run ends.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.push.PushService;

import java.util.List;
import java.util.UUID;

class BatchReadReportTask implements Runnable {

    final CustomServiceListDetail detail;
    private final List userIds;

    BatchReadReportTask(CustomServiceListDetail detail, List userIds) {
        this.detail = detail;
        this.userIds = userIds;
    }

    @Override
    public void run() {
        try {
            String url = "Chat/updateUserReadTime?";
            url = url + "userid=" + AccountStore.getCurrent().getId() + "&groupid=" + this.detail.friendId;
            ApiClient.fetchApiAgain(url);
            String toUserIds = "";
            if (this.userIds == null || this.userIds.size() == 0) {
                toUserIds = this.detail.group.getMemberIds();
            } else {
                for (int i = 0; i < this.userIds.size(); i++) {
                    toUserIds = toUserIds + "," + ((String) this.userIds.get(i));
                }
                // The loop puts a comma before every id, so ["a","b"] builds ",a,b", and removing
                // the first comma leaves "a,b".
                toUserIds = toUserIds.replaceFirst(",", "");
            }
            // The last argument is a random UUID with its hyphens removed, leaving 32 hex
            // characters.
            PushService.sendMessage("0203",
                    AccountStore.getCurrent().getId(),
                    toUserIds,
                    this.detail.friendId + "",
                    UUID.randomUUID().toString().replaceAll("-", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
