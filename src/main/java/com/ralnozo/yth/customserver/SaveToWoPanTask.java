/*
 * Sends one message to the InsertToWoPan API for the current user, on a thread started by
 * onSaveToWoPan. The type is always "0104", and the user is both uid and fromid. File messages
 * send their name and formatted size, share messages send their URL and description, and other
 * types go out with empty text and remark. When the "msg" field of the JSON reply is non-empty, it
 * is shown as a toast.
 */
package com.ralnozo.yth.customserver;

import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.util.FileUtils;

import java.io.File;

import org.json.JSONObject;

class SaveToWoPanTask implements Runnable {

    final MessageActionCallback owner;
    private final ChatMessage message;

    SaveToWoPanTask(MessageActionCallback owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            String type = "0104";
            String text = "";
            String remark = "";
            switch (this.message.getMessageType()) {
                case 2:
                    text = this.message.getFileName();
                    long fileSize = FileUtils.getFileSize(new File(this.message.getLocalPath()));
                    // A size of 0 or less ends the task with no request and no toast. A size that
                    // FileUtils.isTooLarge rejects shows a toast and also stops before any
                    // request.
                    if (fileSize > 0) {
                        if (FileUtils.isTooLarge(fileSize)) {
                            this.owner.owner.detail.showToastOnActivity("文件超过大小限制");
                            return;
                        }
                        remark = FileUtils.formatSize(fileSize);
                        break;
                    }
                    return;
                case 4:
                    text = this.message.getShareUrl();
                    remark = this.message.getShareDesc();
                    break;
            }
            // Both values are URL-encoded so that names containing spaces or "&" stay inside their
            // own query parameters.
            text = Uri.encode(text);
            remark = Uri.encode(remark);
            String fromId = AccountStore.getCurrent().getId();
            String url = "Chat/InsertToWoPan?";
            url = url + "uid=" + fromId + "&fromid=" + fromId + "&type=" + type + "&strText=" + text + "&length=" + remark + "&token=" + this.message.getToken() + "&yt=" + this.message.getYtToken();
            String result = ApiClient.fetchApiAgain(url);
            if (!TextUtils.isEmpty(result)) {
                result = new JSONObject(result).getString("msg");
                if (!TextUtils.isEmpty(result)) {
                    this.owner.owner.detail.showToastOnActivity(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
