package com.ralnozo.yth.customserver.draft;

/**
 * One unsent draft, keyed by id plus groupChat. The same id can hold both a group draft and a
 * one-to-one draft.
 */
public class DraftItem {
    private String id;
    private String content;
    private boolean groupChat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isGroupChat() {
        return groupChat;
    }

    public void setGroupChat(boolean groupChat) {
        this.groupChat = groupChat;
    }
}
