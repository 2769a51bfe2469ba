/*
 * Adds one chat message to the current user's collection through the InsertToCollection API, on a
 * thread started by MessageActionCallback.onCollect. The message type picks a collection type code
 * plus the text and remark sent with it, both URL-encoded. The sender id depends on the send state
 * and the chat kind. When the "msg" field of the JSON reply is non-empty, it is shown as a toast.
 */
package com.ralnozo.yth.customserver;

import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

class CollectMessageTask implements Runnable {

    final MessageActionCallback owner;
    private final ChatMessage message;

    CollectMessageTask(MessageActionCallback owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            String type = "";
            String text = "";
            String remark = "";
            // Any type without a case here, such as 13, leaves type, text and remark empty and is
            // still sent.
            switch (this.message.getMessageType()) {
                case 1:
                    type = "0100";
                    text = this.message.getMessageText();
                    break;
                case 2:
                    type = "0103";
                    text = this.message.getFileName();
                    break;
                case 3:
                    type = "0101";
                    text = this.message.getVideoUrl();
                    remark = this.message.getDuration() + "";
                    break;
                case 4:
                    type = "0104";
                    text = this.message.getShareUrl();
                    remark = this.message.getShareDesc();
                    break;
                case 5:
                    type = "0102";
                    text = this.message.getLocationName();
                    break;
                case 7:
                    type = "0106";
                    text = this.message.getPosterUrl();
                    // The remark joins four values with commas, so 31.2, 121.5, "a" and "b" give
                    // "31.2,121.5,a,b" before encoding.
                    remark = this.message.getLatitude() + "," + this.message.getLongitude() + "," + this.message.getExtraData() + "," + this.message.getRecordId();
                    break;
                case 8:
                    type = "0107";
                    text = this.message.getMessageText();
                    remark = this.message.getCardInfo();
                    break;
                case 12:
                    type = "0150";
                    text = this.message.getMessageText();
                    remark = this.message.getQuote();
                    break;
                case 31:
                    type = "0108";
                    text = this.message.getVideoUrl();
                    remark = this.message.getDuration() + "";
                    break;
                case 100:
                    type = "0315";
                    text = this.message.getMessageText();
                    break;
                case 101:
                    type = "0316";
                    text = this.message.getMessageText();
                    break;
                case 102:
                    type = "0355";
                    text = this.message.getMessageText();
                    break;
                case 103:
                    type = "0356";
                    text = this.message.getMessageText();
                    break;
            }
            // Uri.encode escapes everything except letters, digits and a few marks such as - _ .
            // ~. The remark "31.2,121.5,a,b" therefore goes out as "31.2%2C121.5%2Ca%2Cb", and
            // spaces or "&" in the text cannot break the query string.
            text = Uri.encode(text);
            remark = Uri.encode(remark);
            String userId = AccountStore.getCurrent().getId();
            String fromId = this.message.getGroupKey();
            // The sender id is the current user when the message was sent successfully. Otherwise
            // it is the friend in a point-to-point chat, and the message's groupKey in a group
            // chat.
            if (this.message.getSendSuccess()) {
                fromId = userId;
            } else if (!this.owner.owner.detail.isGroup) {
                fromId = this.owner.owner.detail.friendId + "";
            }
            String url = "Chat/InsertToCollection?";
            url = url + "uid=" + userId + "&fromid=" + fromId + "&type=" + type + "&strText=" + text + "&length=" + remark + "&token=" + this.message.getToken() + "&yt=" + this.message.getYtToken();
            String result = ApiClient.fetchApiAgain(url);
            // An empty reply shows nothing; a reply without "msg" throws, and the exception is
            // only printed.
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
