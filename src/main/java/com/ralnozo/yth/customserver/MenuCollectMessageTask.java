/*
 * Turns the holder's message into an InsertToCollection request. The type code, text and length
 * are chosen from the message type, and the sender id from the send flag and chat kind. The text
 * and length are URL-encoded, and the query is fetched through ApiClient on the calling thread. A
 * non-empty response has its "msg" value posted to the holder's activity through
 * ShowCollectResultRunnable. Any failure is only logged, so the user sees nothing in that case.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

/**
 * Sends the message to the collection endpoint on a worker thread. The type code, text and length
 * depend on the message type.
 */
class MenuCollectMessageTask implements Runnable {
    /**
     * Every message field is reached through menuCallback.listener.holder, which also supplies the
     * context, friendId and isGroupChat.
     */
    final MessageMenuCallback menuCallback;

    MenuCollectMessageTask(MessageMenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    @Override
    public void run() {
        try {
            // These start empty so that a type missing from the switch still yields a complete
            // query with empty values.
            String type = "";
            String text = "";
            String length = "";

            // Types not listed here leave type, text and length empty, and the request is still
            // sent.
            switch (menuCallback.listener.holder.message.getMessageType()) {
                // Plain text sends the message text and an empty length.
                case 1:
                    type = "0100";
                    text = menuCallback.listener.holder.message.getMessageText();
                    length = "";
                    break;
                case 2:
                    type = "0103";
                    // For type 2 the file name is sent as the text.
                    text = menuCallback.listener.holder.message.getFileName();
                    length = "";
                    break;
                // Types 3 and 31 send the video URL, with the duration as the length.
                case 3:
                    type = "0101";
                    text = menuCallback.listener.holder.message.getVideoUrl();
                    StringBuilder sb = new StringBuilder();
                    sb.append(menuCallback.listener.holder.message.getDuration());
                    length = sb.toString();
                    break;
                case 4:
                    type = "0104";
                    text = menuCallback.listener.holder.message.getShareUrl();
                    // For type 4 the length field carries the share description.
                    length = menuCallback.listener.holder.message.getShareDesc();
                    break;
                case 5:
                    type = "0102";
                    // For type 5 only the location name is sent.
                    text = menuCallback.listener.holder.message.getLocationName();
                    length = "";
                    break;
                case 8:
                    type = "0107";
                    text = menuCallback.listener.holder.message.getMessageText();
                    // For type 8 the card info rides in the length field next to the message text.
                    length = menuCallback.listener.holder.message.getCardInfo();
                    break;
                case 7:
                    type = "0106";
                    text = menuCallback.listener.holder.message.getPosterUrl();
                    // Packs four values, separated by commas, into length. For example, 30.5,
                    // 114.3, x and 9 give "30.5,114.3,x,9".
                    StringBuilder sb7 = new StringBuilder();
                    sb7.append(menuCallback.listener.holder.message.getLatitude());
                    sb7.append(",");
                    sb7.append(menuCallback.listener.holder.message.getLongitude());
                    sb7.append(",");
                    sb7.append(menuCallback.listener.holder.message.getExtraData());
                    sb7.append(",");
                    sb7.append(menuCallback.listener.holder.message.getRecordId());
                    length = sb7.toString();
                    break;
                case 12:
                    type = "0150";
                    text = menuCallback.listener.holder.message.getMessageText();
                    // For type 12 the quote is carried in the length field.
                    length = menuCallback.listener.holder.message.getQuote();
                    break;
                case 31:
                    type = "0108";
                    text = menuCallback.listener.holder.message.getVideoUrl();
                    StringBuilder sb31 = new StringBuilder();
                    sb31.append(menuCallback.listener.holder.message.getDuration());
                    length = sb31.toString();
                    break;
                // Types 100 to 103 differ only in their type code and each sends the message text
                // alone.
                case 100:
                    type = "0315";
                    text = menuCallback.listener.holder.message.getMessageText();
                    length = "";
                    break;
                case 101:
                    type = "0316";
                    text = menuCallback.listener.holder.message.getMessageText();
                    length = "";
                    break;
                case 102:
                    type = "0355";
                    text = menuCallback.listener.holder.message.getMessageText();
                    length = "";
                    break;
                case 103:
                    type = "0356";
                    text = menuCallback.listener.holder.message.getMessageText();
                    length = "";
                    break;
            }

            // Encoding happens after the switch so the separators survive in the query string. For
            // example, "a b,c" becomes "a%20b%2Cc".
            text = Uri.encode(text);
            length = Uri.encode(length);

            // AccountStore.getCurrent() must return a user; a null here throws, and the exception
            // is only logged.
            String userId = AccountStore.getCurrent().getId();
            String fromId;
            // Own id when getSendSuccess is true. Otherwise the group key in a group chat, or the
            // friend id.
            if (menuCallback.listener.holder.message.getSendSuccess()) {
                fromId = userId;
            } else if (menuCallback.listener.holder.isGroupChat) {
                fromId = menuCallback.listener.holder.message.getGroupKey();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(menuCallback.listener.holder.friendId);
                fromId = sb.toString();
            }

            // The parameter order is uid, fromid, type, strText, length, token, yt. Only strText
            // and length went through Uri.encode.
            StringBuilder sb = new StringBuilder();
            sb.append("Chat/InsertToCollection?uid=");
            sb.append(userId);
            sb.append("&fromid=");
            sb.append(fromId);
            sb.append("&type=");
            sb.append(type);
            sb.append("&strText=");
            sb.append(text);
            sb.append("&length=");
            sb.append(length);
            sb.append("&token=");
            // token and yt are appended without encoding.
            sb.append(menuCallback.listener.holder.message.getToken());
            sb.append("&yt=");
            sb.append(menuCallback.listener.holder.message.getYtToken());
            // The request runs on the current thread, so this task must not run on the UI thread.
            String response = ApiClient.fetchApiAgain(sb.toString());

            // An empty or null response ends the task without any feedback.
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // getString throws if "msg" is missing, and then no result is shown.
                String msg = json.getString("msg");
                ((Activity) menuCallback.listener.holder.context).runOnUiThread(
                        new ShowCollectResultRunnable(this, msg));
            }
        } catch (Exception e) {
            // Network, JSON and null errors all end here and are only logged.
            e.printStackTrace();
        }
    }
}
