package com.ralnozo.yth.storage;

import android.content.Context;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.ChatSession;
import com.ralnozo.yth.customserver.unreadcount.MemberItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper over MessageDatabase. Each call opens the database of the account from
 * AccountStore.getCurrent(), runs one operation and closes it. Exceptions are only logged, so
 * callers get a default instead: false, 0, an empty list or an empty string.
 */
public class MessageStore {

    private Context context;

    public MessageStore(Context context) {
        this.context = context;
    }

    /**
     * Returns false when opening the database or saving throws.
     */
    public boolean saveMessage(ChatSession obj) {
        boolean flag = false;
        try {
            // The account is looked up on every call, not in the constructor, so one instance
            // follows account switches.
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            flag = p.saveMessage(obj);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public int countMessages(String channel, boolean isChat) {
        int unreaded = 0;
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            unreaded = p.countMessages(channel, isChat);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreaded;
    }

    /**
     * On failure the freshly created empty list is returned; otherwise the database's list is
     * passed on unchanged.
     */
    public List<String> queryMessageIds(String Id, boolean isChat) {
        List<String> messageIds = new ArrayList<String>();
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            messageIds = p.queryMessageIds(Id, isChat);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageIds;
    }

    /**
     * Returns 0 both for no messages and for a failed query; callers cannot tell these apart.
     */
    public int countAllMessages() {
        int unreaded = 0;
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            unreaded = p.countAllMessages();
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreaded;
    }

    /**
     * Void operations only log failures, so callers get no signal that nothing was deleted or
     * written.
     */
    public void deleteMessage(String id) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            p.deleteMessage(id);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteBefore(String date) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            p.deleteBefore(date);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSession(String id, boolean isGroup) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            p.deleteSession(id, isGroup);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveUnreadCounts(List<MemberItem> counts) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            p.saveUnreadCounts(counts);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markRead(String channel) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            p.markRead(channel);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveSetting(String channel, int category, String value) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            p.saveSetting(channel, category, value);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveRecord(String channel, String category, String creator, String owner, long createdTime) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            p.saveRecord(channel, category, creator, owner, createdTime);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveLink(String channel, String nickname, String link) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            p.saveLink(channel, nickname, link);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearChannel(String channel) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            p.clearChannel(channel);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeByKey(String id) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            p.removeByKey(id);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean exists(String id) {
        boolean flag = false;
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            flag = p.exists(id);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void updateFlag(String id, boolean flag) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            p.updateFlag(id, flag);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty string is returned when the query throws.
     */
    public String queryText(String id, boolean isChat) {
        String text = "";
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            text = p.queryText(id, isChat);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Same fallback as queryMessageIds: an empty list on failure, otherwise the database result as
     * is.
     */
    public List<ChatSession> queryMessages(String conversationId, boolean isChat) {
        List<ChatSession> list = new ArrayList<ChatSession>();
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            list = p.queryMessages(conversationId, isChat);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Only messages for key from startTime on are returned, in the same time unit the database
     * stores.
     */
    public List<ChatSession> queryMessagesSince(String key, long startTime, boolean isChat) {
        List<ChatSession> list = new ArrayList<ChatSession>();
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            list = p.queryMessagesSince(key, startTime, isChat);
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ChatSession> queryAllMessages() {
        List<ChatSession> list = new ArrayList<ChatSession>();
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            list = p.queryAllMessages();
            p.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
