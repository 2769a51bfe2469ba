/*
 * Keeps the friend list for the whole process in one static field and saves it per account in
 * SharedPreferences as a JSON array. Every method except loadFriends is synchronized on the class,
 * and adds, lookups and removals all match entries by id. saveFriends and loadFriends use the same
 * JSON keys and a preferences file named from the current account's id, so a list saved under one
 * account is read back only under that account.
 */
package com.ralnozo.yth.friend;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendCache {
    /**
     * FriendListView.refresh checks this flag; when it is false, the FriendsListLoadTask thread is
     * not started.
     */
    public static boolean syncEnabled = true;

    private static List<UserInfo> friends = new ArrayList<>();

    /**
     * Returns the live list itself, so a caller that changes it changes the cache.
     */
    public synchronized static List<UserInfo> getFriends() {
        return friends;
    }

    /**
     * Builds a new list of the entries whose rank is 0; the entries themselves are shared with the
     * cache, so edits to them show in the cache.
     */
    public synchronized static List<UserInfo> getVisibleFriends() {
        List<UserInfo> result = new ArrayList<>();
        try {
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).getRank() == 0) {
                    result.add(friends.get(i));
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the same filter as getVisibleFriends, but copies each entry, so callers may change the
     * results without touching the cache.
     */
    public synchronized static List<UserInfo> getVisibleFriendCopies() {
        List<UserInfo> result = new ArrayList<>();
        try {
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).getRank() == 0) {
                    result.add(friends.get(i).copy());
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return result;
    }

    public synchronized static void setFriends(List<UserInfo> value) {
        // Only the reference is replaced, so later changes to the passed list show up in the
        // cache.
        friends = value;
    }

    public synchronized static void addFriend(UserInfo value) {
        try {
            boolean existing = false;
            // An entry whose id is already present is ignored, so this method never adds a second
            // entry with the same id.
            for (int i = 0; i < friends.size(); i++) {
                if (value.getId().equals(friends.get(i).getId())) {
                    existing = true;
                    break;
                }
            }
            if (!existing) {
                friends.add(value);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public synchronized static UserInfo findFriend(String id) {
        UserInfo result = null;
        try {
            // Returns the first entry with a matching id; returns null when none matches, or when
            // id is null and the exception is caught.
            for (int i = 0; i < friends.size(); i++) {
                if (id.equals(friends.get(i).getId())) {
                    return friends.get(i);
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return result;
    }

    public synchronized static void removeFriend(String id) {
        try {
            int index = -1;
            // Only the first matching entry is removed; an unknown id leaves the list unchanged.
            for (int i = 0; i < friends.size(); i++) {
                if (id.equals(friends.get(i).getId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                friends.remove(index);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public synchronized static boolean containsFriend(String id) {
        boolean result = false;
        try {
            for (int i = 0; i < friends.size(); i++) {
                if (id.equals(friends.get(i).getId())) {
                    return true;
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return result;
    }

    public synchronized static void saveFriends(Context context) {
        try {
            JSONArray array = new JSONArray();
            for (UserInfo item : friends) {
                JSONObject json = new JSONObject();
                json.put("ID", item.getId());
                json.put("gender", item.getGender());
                json.put("loginName", item.getLoginName());
                json.put("nickName", item.getNickName());
                json.put("remark", item.getRemark());
                json.put("display", item.getRank());
                json.put("headImg", item.getHeadImg());
                // The intro value is stored under localHeadImg; below, the pinyin goes under
                // sortKey and the search key under pinYinName, and loadFriends reads the same keys
                // back.
                json.put("localHeadImg", item.getIntro());
                json.put("sortKey", item.getPinyin());
                json.put("signature", item.getSignature());
                json.put("loginToken", item.getToken());
                json.put("pinYinName", item.getSearchKey());
                array.put(json);
            }
            String data = array.toString();
            // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously before it returns.
            SharedPreferences settings = context.getSharedPreferences("friends" + AccountStore.getCurrent().getId(), 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("friends", data);
            editor.commit();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public static void loadFriends(Context context) {
        try {
            SharedPreferences settings = context.getSharedPreferences("friends" + AccountStore.getCurrent().getId(), 0);
            String data = settings.getString("friends", "");
            List<UserInfo> accounts = new ArrayList<>();
            // If the stored text is missing or is not a JSON array, or if any entry lacks a key
            // read with getString, the exception is caught and the cached list stays as it was.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                UserInfo account = new UserInfo();
                account.setGender(json.getInt("gender"));
                account.setHeadImg(json.getString("headImg"));
                account.setId(json.getString("ID"));
                account.setIntro(json.getString("localHeadImg"));
                account.setLoginName(json.getString("loginName"));
                account.setToken(json.getString("loginToken"));
                account.setNickName(json.getString("nickName"));
                account.setSearchKey(json.getString("pinYinName"));
                account.setRemark(json.getString("remark"));
                // display is optional; a missing value loads as rank 0, which getVisibleFriends
                // treats as visible.
                account.setRank(json.optInt("display"));
                account.setSignature(json.getString("signature"));
                account.setPinyin(json.getString("sortKey"));
                accounts.add(account);
            }
            // A stored array with no entries does not clear the cache; only a non-empty result
            // replaces it.
            if (accounts.size() > 0) {
                friends = accounts;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
