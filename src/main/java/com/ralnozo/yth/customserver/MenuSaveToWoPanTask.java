/*
 * Background job that saves a message to the server through Chat/InsertToWoPan. It takes the text
 * and length from the message according to its type and URL-encodes both. It sends them with the
 * message's token and yt token, then posts the server's msg to the UI thread as a toast.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.util.FileUtils;
import com.ralnozo.yth.business.ApiClient;

import java.io.File;

import org.json.JSONObject;

class MenuSaveToWoPanTask implements Runnable {
    final MessageMenuCallback menuCallback;

    MenuSaveToWoPanTask(MessageMenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    @Override
    public void run() {
        try {
            String text = "";
            String length = "";

            // Type 2 uses the file name and the formatted size of the local file; type 4 uses the
            // share URL and description; any other type sends both as empty strings.
            switch (menuCallback.listener.holder.message.getMessageType()) {
                case 2:
                    text = menuCallback.listener.holder.message.getFileName();
                    long fileSize = FileUtils.getFileSize(new File(menuCallback.listener.holder.message.getLocalPath()));
                    // A size of zero, or one that isTooLarge rejects, returns early, so nothing is
                    // sent and no toast appears.
                    if (fileSize > 0L && !FileUtils.isTooLarge(fileSize)) {
                        length = FileUtils.formatSize(fileSize);
                        break;
                    }
                    return;
                case 4:
                    text = menuCallback.listener.holder.message.getShareUrl();
                    length = menuCallback.listener.holder.message.getShareDesc();
                    break;
            }

            // Encoding keeps spaces, & and = inside the values from breaking the query string.
            text = Uri.encode(text);
            length = Uri.encode(length);

            UserInfo current = AccountStore.getCurrent();
            String userId = current.getId();
            StringBuilder sb = new StringBuilder();
            sb.append("Chat/InsertToWoPan?uid=");
            sb.append(userId);
            sb.append("&fromid=");
            sb.append(userId);
            sb.append("&type=0104&strText=");
            sb.append(text);
            sb.append("&length=");
            sb.append(length);
            sb.append("&token=");
            sb.append(menuCallback.listener.holder.message.getToken());
            sb.append("&yt=");
            sb.append(menuCallback.listener.holder.message.getYtToken());
            String response = ApiClient.fetchApiAgain(sb.toString());

            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // msg must exist; a missing key throws and no toast is shown.
                String msg = json.getString("msg");
                ((Activity) menuCallback.listener.holder.context).runOnUiThread(
                        new ShowWoPanResultRunnable(this, msg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
