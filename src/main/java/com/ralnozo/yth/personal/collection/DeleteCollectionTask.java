/*
 * Background job that asks the server to delete one collected message by its id, which comes from
 * getToUserId. It shows any server message as a toast and, when flag is true, posts a
 * RemoveItemTask to the UI thread to drop the row. ItemMenuCallback runs it on its own thread.
 */
package com.ralnozo.yth.personal.collection;

import android.text.TextUtils;

import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.customserver.ChatMessage;

import org.json.JSONObject;

class DeleteCollectionTask implements Runnable {
    final ItemMenuCallback callback;
    private final ChatMessage message;
    private final int position;
    DeleteCollectionTask(ItemMenuCallback callback, ChatMessage message, int position) {
        this.callback = callback;
        this.message = message;
        this.position = position;
    }
    @Override
    public void run() {
        try{
            String json = ApiClient.fetchApiAgain("Chat/DeleteCollection?" +
                    "id=" + message.getToUserId());
            // An empty response or malformed JSON ends the task with nothing removed. If flag is
            // false, the item stays even when a message text is shown.
            if(!TextUtils.isEmpty(json)){
                JSONObject object = new JSONObject(json);
                boolean flag = object.getBoolean("flag");
                String msg = object.getString("msg");
                if(!TextUtils.isEmpty(msg)){
                    callback.listener.activity.showToastOnActivity(msg);
                }
                if(flag){
                    callback.listener.activity.runOnUiThread(new RemoveItemTask(this, position, message));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
