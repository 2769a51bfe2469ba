/*
 * Parses a collection list reply and shows it on the collection screen. Each entry of the
 * collectionList array goes through the activity's parseMessage into a fresh list. That list
 * replaces the activity's messages only when it is non-empty; an empty result or any parse
 * exception shows the empty view instead.
 */
package com.ralnozo.yth.personal.collection;

import android.view.View;

import com.ralnozo.yth.customserver.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析收藏列表并刷新界面
 */
class CollectionLoader implements Runnable {
    final LoadCollectionTask owner;

    private final String json;

    CollectionLoader(LoadCollectionTask owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            List<ChatMessage> messages = new ArrayList<ChatMessage>();

            JSONObject result = new JSONObject(json);

            JSONArray messageArray = result.getJSONArray("collectionList");

            for (int i = 0; i < messageArray.length(); i++) {
                JSONObject objArray = messageArray.getJSONObject(i);

                owner.activity.parseMessage(objArray, messages);
            }

            //显示消息记录
            if (messages.size() > 0) {
                owner.activity.messages = messages;

                owner.activity.refreshList();
            } else {
                owner.activity.emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            owner.activity.emptyView.setVisibility(View.VISIBLE);

            ex.printStackTrace();
        }

        // Runs after the catch as well, so a failed parse still removes the loading view.
        owner.activity.hideLoadingView();
    }
}
