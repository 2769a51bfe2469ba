/*
 * Thin facade over MessageDatabase for chat messages, unread counts, per-channel settings, records
 * and links. Each method opens a MessageDatabase for the account that AccountStore.getCurrent()
 * returns at call time, makes one call and closes it in a finally block, so no connection is held
 * between calls. Every exception is printed and swallowed, and the caller gets a default instead:
 * false, 0, an empty list or an empty string.
 */
package com.ralnozo.yth.storage;

import android.content.Context;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.ChatSession;
import com.ralnozo.yth.customserver.unreadcount.MemberItem;

import java.util.ArrayList;
import java.util.List;

public class MessageStore {

    /**
     * Passed to every MessageDatabase this object opens, for as long as the object lives.
     */
    private Context context;

    public MessageStore(Context context) {
        this.context = context;
    }

    /**
     * Returns false if opening or saving throws. If close throws after a successful save, flag has
     * already been assigned, so the saved result is still returned.
     */
    public boolean saveMessage(ChatSession obj) {
        boolean flag = false;
        try {
            // The current account is looked up anew on each call and passed to the database.
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                flag = p.saveMessage(obj);
            } finally {
                // close runs even when the delegate throws, and the outer catch also covers a
                // failure in close itself.
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Returns 0 on any failure, which callers cannot tell apart from a real count of 0.
     */
    public int countMessages(String channel, boolean isChat) {
        int unreaded = 0;
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                unreaded = p.countMessages(channel, isChat);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreaded;
    }

    /**
     * The empty-list default survives only when the call throws; whatever MessageDatabase returns,
     * null included, is passed through as is.
     */
    public List<String> queryMessageIds(String Id, boolean isChat) {
        List<String> messageIds = new ArrayList<String>();
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                messageIds = p.queryMessageIds(Id, isChat);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageIds;
    }

    /**
     * Returns 0 on any failure.
     */
    public int countAllMessages() {
        int unreaded = 0;
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                unreaded = p.countAllMessages();
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreaded;
    }

    /**
     * Void methods give callers no sign of failure; errors appear only in the printed stack trace.
     */
    public void deleteMessage(String id) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                p.deleteMessage(id);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The date string is passed through unchanged; MessageDatabase decides what format it accepts.
     */
    public void deleteBefore(String date) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                p.deleteBefore(date);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSession(String id, boolean isGroup) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                p.deleteSession(id, isGroup);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole list goes to a single MessageDatabase call within one open/close cycle.
     */
    public void saveUnreadCounts(List<MemberItem> counts) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                p.saveUnreadCounts(counts);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markRead(String channel) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                p.markRead(channel);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveSetting(String channel, int category, String value) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                p.saveSetting(channel, category, value);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All five values, including the long createdTime, are forwarded unchanged in one call.
     */
    public void saveRecord(String channel, String category, String creator, String owner, long createdTime) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                p.saveRecord(channel, category, creator, owner, createdTime);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveLink(String channel, String nickname, String link) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                p.saveLink(channel, nickname, link);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearChannel(String channel) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                p.clearChannel(channel);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeByKey(String id) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                p.removeByKey(id);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when the id is absent and when the lookup fails.
     */
    public boolean exists(String id) {
        boolean flag = false;
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                flag = p.exists(id);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void updateFlag(String id, boolean flag) {
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                p.updateFlag(id, flag);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" on failure; a null from MessageDatabase is returned unchanged.
     */
    public String queryText(String id, boolean isChat) {
        String text = "";
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                text = p.queryText(id, isChat);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Same fallback as queryMessageIds: the empty list is returned only when an exception is
     * thrown.
     */
    public List<ChatSession> queryMessages(String conversationId, boolean isChat) {
        List<ChatSession> list = new ArrayList<ChatSession>();
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                list = p.queryMessages(conversationId, isChat);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * startTime is forwarded as a long without conversion, so it must be in whatever unit
     * MessageDatabase compares against.
     */
    public List<ChatSession> queryMessagesSince(String key, long startTime, boolean isChat) {
        List<ChatSession> list = new ArrayList<ChatSession>();
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                list = p.queryMessagesSince(key, startTime, isChat);
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Loads everything in one call, so the whole result is held in memory at once.
     */
    public List<ChatSession> queryAllMessages() {
        List<ChatSession> list = new ArrayList<ChatSession>();
        try {
            MessageDatabase p = new MessageDatabase(this.context, AccountStore.getCurrent());
            try {
                list = p.queryAllMessages();
            } finally {
                p.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
