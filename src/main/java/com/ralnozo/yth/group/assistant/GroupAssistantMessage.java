/*
 * Holds one sent group message as shown in the history list and written by GroupAssistantStore:
 * its text, recipients, send time, and local and server paths for an optional image or voice clip.
 * Every string field starts as an empty string, so getters return non-null unless a setter was
 * given null. The played flag and the per-receiver retry counts live only in memory; the store
 * writes neither of them.
 */
package com.ralnozo.yth.group.assistant;

import java.util.HashMap;

/**
 * 群助手发送的消息对象
 */
public class GroupAssistantMessage {
    private String id = "";  // 消息ID
    private int count; // 接收人数
    private String content = ""; // 消息内容 最大2000
    private String userIds = ""; // 接收人ID逗号分割
    private String nicknames = ""; // 接收人昵称
    private String date = ""; // 发送时间 yyyy-MM-dd HH:mm:ss
    private String serverImageUrl = "";
    /**
     * A non-empty local image path makes the row show as an image message, taking priority over
     * voice and text.
     */
    private String localImageUrl = "";
    private String serverVoiceUrl = "";
    /**
     * A non-empty local voice path, when there is no local image path, makes the row a voice clip
     * that is played from this path.
     */
    private String localVoiceUrl = "";
    private String localImageOriginalUrl = "";
    private String serverImageOriginalUrl = "";
    private int seconds = 0; // 语音时间
    private boolean played = false; // 本地临时播放状态
    /**
     * Numeric send time stored beside the display date; it loads as 0 when a stored record lacks
     * it.
     */
    private long timeStamp = 0;
    /**
     * Failed-send counters keyed by receiver ID, filled by the sender's retry loop.
     */
    private HashMap<String, Integer> retryCounts = new HashMap<String, Integer>();

    /**
     * Returns -1 for a key that was never incremented, and the stored count otherwise. For
     * example, successive calls around increments give -1, then 1, 2 and 3.
     */
    public int getRetryCount(String key) {
        int count = 0;
        try {
            if (retryCounts.containsKey(key)) {
                count = retryCounts.get(key);
            } else {
                count = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The first call for a key stores 1, and each later call adds one to the stored value.
     */
    public void incrementRetryCount(String key) {
        try {
            if (retryCounts.containsKey(key)) {
                retryCounts.put(key, retryCounts.get(key) + 1);
            } else {
                retryCounts.put(key, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getLocalImageOriginalUrl() {
        return localImageOriginalUrl;
    }

    public void setLocalImageOriginalUrl(String localImageOriginalUrl) {
        this.localImageOriginalUrl = localImageOriginalUrl;
    }

    public String getServerImageOriginalUrl() {
        return serverImageOriginalUrl;
    }

    public void setServerImageOriginalUrl(String serverImageOriginalUrl) {
        this.serverImageOriginalUrl = serverImageOriginalUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getNicknames() {
        return nicknames;
    }

    public void setNicknames(String nicknames) {
        this.nicknames = nicknames;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getServerImageUrl() {
        return serverImageUrl;
    }

    public void setServerImageUrl(String serverImageUrl) {
        this.serverImageUrl = serverImageUrl;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public String getServerVoiceUrl() {
        return serverVoiceUrl;
    }

    public void setServerVoiceUrl(String serverVoiceUrl) {
        this.serverVoiceUrl = serverVoiceUrl;
    }

    public String getLocalVoiceUrl() {
        return localVoiceUrl;
    }

    public void setLocalVoiceUrl(String localVoiceUrl) {
        this.localVoiceUrl = localVoiceUrl;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
