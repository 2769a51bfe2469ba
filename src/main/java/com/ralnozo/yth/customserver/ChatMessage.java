/*
 * Holds one chat message for the custom-service chat screen: its sender, type and send state, plus
 * the text, media, file, share, location and card fields the different types use. Most string
 * fields start as empty strings, while messageId, userName, toUserId, groupName and groupKey start
 * as null. A few setters keep rules of their own: a failed send forces the send status to 3, empty
 * user names are ignored, spaces are stripped from plain text, and a file path is split into base
 * name and extension. copy and clone build a new message from a chosen set of fields, and
 * matchesKeyword searches several text fields for a keyword.
 */
package com.ralnozo.yth.customserver;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.model.UserInfo;

import java.util.List;

public class ChatMessage {
    private String messageId;
    private List<UserInfo> receivers;
    private String userName;
    /**
     * Other code branches on this value: CollectMessageTask maps 1, 2, 3, 4, 5, 7, 8, 12, 31 and
     * 100 to 103 to collection codes, and the long-press menu is skipped for 6, 9, 10 and 11.
     */
    private int messageType = 1;
    /**
     * Starts at 1, but while sendSuccess is false both setSendStatus and setSendSuccess(false)
     * store 3 instead.
     */
    private int sendStatus = 1;
    private int subType = 0;
    private String plainText = "";

    /**
     * Returns copy() rather than calling Object.clone, so it never actually throws
     * CloneNotSupportedException, and the result carries only the fields copy sets.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    private String messageText = "";
    private String localId = "";
    private String token = "";
    private String toUserId;
    private String groupName;
    private boolean sendSuccess = false;
    private boolean visible = true;
    private boolean enabled = true;
    private long timestamp = 0;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Any count of zero or below, including the initial -1, gives the all-read label "全部已读"; a
     * count of 3 gives "3人未读".
     */
    public String getUnreadLabel() {
        return unreadCount <= 0 ? "全部已读" : unreadCount + "人未读";
    }

    /**
     * Stays -1 until set. ClearUnreadTask sets it to 0, and DecreaseUnreadTask subtracts one each
     * time it runs for this message's token, so it can go below -1 without changing the label.
     */
    private int unreadCount = -1;

    private String groupKey;
    private String mediaUrl = "";
    private String thumbUrl = "";
    private String localPath = "";
    private String thumbnailRef = "";
    private String fileName = "";
    private String ytToken = "";
    private String audioUrl = "";
    private String videoUrl = "";
    private String coverUrl = "";
    private String posterUrl = "";
    private String extraData = "";
    private String recordId = "";
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareDesc = "";
    private String fileExtension = "";
    private String fileBaseName = "";
    private String extraInfo = "";
    private String locationName = "";
    private String cardInfo = "";
    private String quote = "";
    private double latitude = 0;
    private double longitude = 0;
    private int duration = 0;
    private boolean recalled = false;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public List<UserInfo> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<UserInfo> receivers) {
        this.receivers = receivers;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Null or empty names are ignored and any earlier name is kept, so copying a message that has
     * no name leaves the new one's userName null.
     */
    public void setUserName(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            this.userName = userName;
        }
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public boolean getSendSuccess() {
        return sendSuccess;
    }

    /**
     * Setting false also forces sendStatus to 3. Setting true leaves sendStatus unchanged, so a
     * later setSendStatus call is needed to change it.
     */
    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
        if (!sendSuccess) {
            this.sendStatus = 3;
        }
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean getRecalled() {
        return recalled;
    }

    public void setRecalled(boolean recalled) {
        this.recalled = recalled;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getFileBaseName() {
        return fileBaseName;
    }

    public void setFileBaseName(String fileBaseName) {
        this.fileBaseName = fileBaseName;
    }

    // Splits a path into the extension after the last dot and the file name without it.
    public void setFilePath(String filePath) {
        // A null path throws here and the exception is only printed, leaving both fields
        // unchanged.
        try {
            String suffix = "";
            if (filePath.lastIndexOf(".") != -1) {
                suffix = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
            }
            // Example: "/sdcard/docs/report.v2.pdf" gives extension "pdf" and base name
            // "report.v2". A path with no dot at all gets an empty extension and keeps the whole
            // file name as its base.
            String justName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            String prefix = justName;
            if (justName.lastIndexOf(".") != -1) {
                prefix = justName.substring(0, justName.lastIndexOf("."));
            }
            setFileExtension(suffix);
            setFileBaseName(prefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    /**
     * The given value is stored only after setSendSuccess(true); otherwise 3 is stored. For
     * example, setSendStatus(2) on a new message leaves 3.
     */
    public void setSendStatus(int sendStatus) {
        if (this.sendSuccess) {
            this.sendStatus = sendStatus;
        } else {
            this.sendStatus = 3;
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getThumbnailRef() {
        return thumbnailRef;
    }

    public void setThumbnailRef(String thumbnailRef) {
        this.thumbnailRef = thumbnailRef;
    }

    public String getYtToken() {
        return ytToken;
    }

    public void setYtToken(String ytToken) {
        this.ytToken = ytToken;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        // Removes every space character, so "a b c" is stored as "abc". A null argument throws
        // inside the try, the exception is printed, and null is stored.
        try {
            plainText = plainText.replaceAll(" ", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.plainText = plainText;
    }

    /**
     * Values are carried over through the setters, so their rules apply again: userName stays null
     * for an empty source, and plainText is stripped of spaces a second time. Fields not set here,
     * such as messageId, token, toUserId, groupName, receivers, enabled and unreadCount, keep the
     * new object's initial values.
     */
    public ChatMessage copy() {
        ChatMessage item = new ChatMessage();
        try {
            item.setMessageText(this.messageText);
            item.setFileExtension(this.fileExtension);
            item.setFileBaseName(this.fileBaseName);
            item.setShareDesc(this.shareDesc);
            item.setGroupKey(this.groupKey);
            item.setShareTitle(this.shareTitle);
            item.setMediaUrl(this.mediaUrl);
            item.setLocalPath(this.localPath);
            item.setExtraInfo(this.extraInfo);
            item.setAudioUrl(this.audioUrl);
            item.setUserName(this.userName);
            item.setTimestamp(this.timestamp);
            item.setMessageType(this.messageType);
            item.setLocalId(this.localId);
            // This must run before setSendStatus further down. On a new item sendSuccess is false,
            // so setting the status first would store 3 and keep it.
            item.setSendSuccess(this.sendSuccess);
            item.setRecalled(this.recalled);
            item.setVisible(this.visible);
            item.setDuration(this.duration);
            item.setShareUrl(this.shareUrl);
            item.setVideoUrl(this.videoUrl);
            item.setLocationName(this.locationName);
            item.setFileName(this.fileName);
            item.setThumbUrl(this.thumbUrl);
            item.setLatitude(this.latitude);
            item.setLongitude(this.longitude);
            item.setCoverUrl(this.coverUrl);
            item.setPosterUrl(this.posterUrl);
            item.setExtraData(this.extraData);
            item.setRecordId(this.recordId);
            item.setSubType(this.subType);
            item.setSendStatus(this.sendStatus);
            item.setCardInfo(this.cardInfo);
            item.setYtToken(this.ytToken);
            item.setThumbnailRef(this.thumbnailRef);
            item.setPlainText(this.plainText);
            item.setQuote(this.quote);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Removes spaces from the keyword, then checks groupName, plainText, messageText, extraData,
     * recordId, cardInfo, fileBaseName and fileExtension in that order with case-sensitive
     * contains. The exception is plainText, which is also tried fully upper- and lower-cased, so
     * "Hello" matches "HELLO" and "hello" but not "HeLLo".
     */
    @SuppressLint({"DefaultLocale"})
    public boolean matchesKeyword(String word) {
        boolean z = false;
        try {
            word = word.replaceAll(" ", "");
            // The keyword "My Group" becomes "MyGroup" and matches a groupName of "My Group"
            // through the second test. A null groupName, its initial value and never set by copy,
            // throws here; the exception is printed and false is returned even if a later field
            // would match. A null keyword ends the same way.
            if (this.groupName.contains(word) || this.groupName.replaceAll(" ", "").contains(word)) {
                z = true;
            } else if (this.plainText.contains(word) || this.plainText.toUpperCase().contains(word) || this.plainText.toLowerCase().contains(word)) {
                z = true;
            } else if (this.messageText.contains(word)) {
                z = true;
            } else if (this.extraData.contains(word)) {
                z = true;
            } else if (this.recordId.contains(word)) {
                z = true;
            } else if (this.cardInfo.contains(word)) {
                z = true;
            } else if (this.fileBaseName.contains(word)) {
                z = true;
            } else if (this.fileExtension.contains(word)) {
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }
}
