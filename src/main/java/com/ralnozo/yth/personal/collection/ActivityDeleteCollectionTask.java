/*
 * Runs off the UI thread to delete one collection entry on the server and show the server's
 * message. On success it posts ActivityRemoveItemTask to the UI thread to drop the row at the
 * position captured when the task was built.
 */
package com.ralnozo.yth.personal.collection;

import android.text.TextUtils;

import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.customserver.ChatMessage;

import org.json.JSONObject;

/**
 * 请求服务器删除收藏，成功后从列表中移除
 */
class ActivityDeleteCollectionTask implements Runnable {
    /**
     * The owner chain reaches the activity through owner.owner.activity; the remove task walks the
     * same chain one level deeper.
     */
    final LongClickActionListener owner;

    private final ChatMessage item;

    private final int position;

    ActivityDeleteCollectionTask(LongClickActionListener owner, ChatMessage item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            // The entry's getToUserId value is what is sent as the id of the collection to delete.
            String requestUrl = "Chat/DeleteCollection?id=" + item.getToUserId();

            String result = ApiClient.fetchApiAgain(requestUrl);

            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // getBoolean and getString throw when "flag" or "msg" is missing; the catch below
                // then swallows it, so no toast is shown and nothing is removed.
                boolean flag = json.getBoolean("flag");
                String msg = json.getString("msg");

                if (!TextUtils.isEmpty(msg)) {
                    owner.owner.activity.showToastOnActivity(msg);
                }

                if (flag) {
                    owner.owner.activity.runOnUiThread(new ActivityRemoveItemTask(this, position));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
