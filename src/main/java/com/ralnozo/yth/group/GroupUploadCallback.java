/*
 * Upload progress listener: when a result arrives, it writes the returned URL into the message's
 * userName and the returned timestamp into its timestamp.
 */
package com.ralnozo.yth.group;

import com.ralnozo.yth.util.UploadHelper;
import com.ralnozo.yth.customserver.ChatMessage;

class GroupUploadCallback implements UploadHelper.ProgressListener {

    final GroupSelectListActivity activity;
    private final ChatMessage message;

    GroupUploadCallback(GroupSelectListActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onResult(String url, long timestamp) {
        message.setUserName(url);
        message.setTimestamp(timestamp);
    }
}
