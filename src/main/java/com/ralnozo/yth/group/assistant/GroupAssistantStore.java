/*
 * Keeps the group assistant history as one static in-memory list and mirrors it to shared
 * preferences as a JSON array of objects. The preferences file is named "group_assistant" plus the
 * current account ID, so each account has its own history, and the array string sits under the key
 * "group_assistant". Senders append with addMessage and then call saveMessages, while loadMessages
 * replaces the list from storage. Failures are printed and swallowed, so callers get no signal
 * that a save or load did not happen.
 */
package com.ralnozo.yth.group.assistant;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnozo.yth.accounts.AccountStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群发助手历史消息持久化
 */
public class GroupAssistantStore {
    /**
     * Shared by every caller. loadMessages may swap in a new list object, so a list obtained
     * earlier from getMessages is then no longer the one that gets saved.
     */
    private static List<GroupAssistantMessage> messages = new ArrayList<GroupAssistantMessage>();


    /**
     * Returns the live list itself, so callers that remove from it change what the next save
     * writes.
     */
    public static List<GroupAssistantMessage> getMessages() {
        return messages;
    }

    public static void addMessage(GroupAssistantMessage message) {
        messages.add(message);
    }

    // 保存本地历史列表
    public static void saveMessages(Context context) {
        try {
            JSONArray array = new JSONArray();
            for (GroupAssistantMessage message : messages) {
                JSONObject messageJSON = new JSONObject();
                // These keys must match loadMessages exactly, because a key read there with
                // getString that is absent makes the whole load fail.
                messageJSON.put("id", message.getId());
                messageJSON.put("count", message.getCount());
                messageJSON.put("content", message.getContent());
                messageJSON.put("userids", message.getUserIds());
                messageJSON.put("nicknames", message.getNicknames());
                messageJSON.put("date", message.getDate()); // 显示日期
                messageJSON.put("timeStamp", message.getTimeStamp()); // 时间戳
                messageJSON.put("serverImageUrl", message.getServerImageUrl());
                messageJSON.put("localImageUIrl", message.getLocalImageUrl());
                messageJSON.put("serverVoiceUrl", message.getServerVoiceUrl());
                messageJSON.put("localVoiceUrl", message.getLocalVoiceUrl());
                messageJSON.put("serviceImageOriginalURL", message.getServerImageOriginalUrl());
                messageJSON.put("localImageOriginalURL", message.getLocalImageOriginalUrl());
                messageJSON.put("seconds", message.getSeconds());
                array.put(messageJSON);
            }
            String messagesStr = array.toString();
            SharedPreferences preferences = context.getSharedPreferences("group_assistant"
                    + AccountStore.getCurrent().getId(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("group_assistant", messagesStr);
            // commit writes synchronously, so the calling thread waits until the write finishes.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadMessages(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("group_assistant"
                            + AccountStore.getCurrent().getId(), Context.MODE_PRIVATE);
            String messagesStr = preferences.getString("group_assistant", "");
            List<GroupAssistantMessage> loadedMessages = new ArrayList<GroupAssistantMessage>();
            // With nothing stored, the default empty string is not valid JSON, so the JSONArray
            // constructor throws and the current list is kept.
            final JSONArray array = new JSONArray(messagesStr);
            for (int i = 0; i < array.length(); i++) {
                final JSONObject messageJSON = array.getJSONObject(i);
                final GroupAssistantMessage message = new GroupAssistantMessage();
                message.setContent(messageJSON.getString("content"));
                message.setCount(messageJSON.getInt("count"));
                message.setDate(messageJSON.getString("date"));
                // timeStamp and the original-image paths use opt getters, so records without them
                // load as 0 or an empty string instead of failing.
                message.setTimeStamp(messageJSON.optLong("timeStamp"));
                message.setId(messageJSON.getString("id"));
                message.setNicknames(messageJSON.getString("nicknames"));
                message.setUserIds(messageJSON.getString("userids"));
                message.setServerImageUrl(messageJSON.getString("serverImageUrl"));
                message.setLocalImageUrl(messageJSON.getString("localImageUIrl"));
                message.setServerVoiceUrl(messageJSON.getString("serverVoiceUrl"));
                message.setLocalVoiceUrl(messageJSON.getString("localVoiceUrl"));
                message.setSeconds(messageJSON.getInt("seconds"));
                // 原图地址
                message.setLocalImageOriginalUrl(messageJSON.optString("localImageOriginalURL"));
                message.setServerImageOriginalUrl(messageJSON.optString("serviceImageOriginalURL"));
                loadedMessages.add(message);
            }
            // An empty stored array also leaves the in-memory list unchanged.
            if (loadedMessages.size() > 0) {
                messages = loadedMessages;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
