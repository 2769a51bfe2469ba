package com.ralnozo.yth.customserver.draft;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralnozo.yth.accounts.AccountStore;

/**
 * In-memory drafts for the current account. ArrayList is unsynchronized, so all access must stay
 * on one thread.
 */
public class DraftStore {
    private static List<DraftItem> drafts = new ArrayList();

    /**
     * Updates the draft for (id, groupChat) in place or appends it, keeping at most one entry per
     * key.
     */
    public static void saveDraft(String id, String content, boolean groupChat) {
        try {
            int i = 0;
            while (i < drafts.size()) {

                DraftItem draft = drafts.get(i);
                if (draft.isGroupChat() == groupChat && draft.getId().equals(id)) {
                    draft.setContent(content);
                    return;
                }
                i++;
            }
            DraftItem draft = new DraftItem();
            draft.setContent(content);
            draft.setGroupChat(groupChat);
            draft.setId(id);
            drafts.add(draft);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeDraft(String id, boolean groupChat) {
        try {
            int index = -1;
            for (int i = 0; i < drafts.size(); i++) {
                DraftItem draft = drafts.get(i);
                if (draft.isGroupChat() == groupChat && draft.getId().equals(id)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0)
                drafts.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when nothing matches or an error occurs.
     */
    public static String getDraft(String id, boolean groupChat) {
        String result = "";
        try {
            for (int i = 0; i < drafts.size(); i++) {
                DraftItem draft = drafts.get(i);
                if (draft.isGroupChat() == groupChat && draft.getId() .equals(id) ) {
                    return draft.getContent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void saveDrafts(Context context) {
        try {
            // One preferences file per user ("draft" + userId) keeps each account's drafts apart.
            // If this throws, the save is skipped.
            SharedPreferences sp = context.getSharedPreferences("draft" + AccountStore.getCurrent().getId(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            JSONArray array = new JSONArray();
            for (int i = 0; i < drafts.size(); i++) {
                DraftItem item = drafts.get(i);
                JSONObject json = new JSONObject();
                json.put("id", item.getId());
                json.put("content", item.getContent());
                json.put("isGroupChat", item.isGroupChat());
                array.put(json);
            }
            // The whole list is stored as one JSON array, replacing the old value, e.g.
            // [{"id":"42","content":"hi","isGroupChat":false}]. commit() writes synchronously.
            editor.putString("content", array.toString());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadDrafts(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("draft" + AccountStore.getCurrent().getId(),
                    Context.MODE_PRIVATE);
            String content = sharedPreferences.getString("content", "");
            // A missing or empty value clears the in-memory list.
            if (!TextUtils.isEmpty(content)) {
                List<DraftItem> list = new ArrayList();
                JSONArray array = new JSONArray(content);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    DraftItem item = new DraftItem();
                    item.setContent(jsonObject.getString("content"));
                    item.setGroupChat(jsonObject.getBoolean("isGroupChat"));
                    item.setId(jsonObject.getString("id"));
                    list.add(item);
                }
                // The list is swapped only after every entry parses. A malformed entry throws
                // first and keeps the previous drafts.
                drafts = list;
            } else {
                drafts = new ArrayList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
