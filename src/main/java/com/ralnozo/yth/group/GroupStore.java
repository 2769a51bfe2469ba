/*
 * Holds the process-wide list of groups and a list of selected members in static fields; lookup,
 * add and remove by group id are synchronized on the class. saveGroups writes every group and its
 * members as a JSON array into SharedPreferences named "groups" plus the current user id, under
 * the key "groups", and loadGroups parses that back, so the key pairs in the two methods must
 * match. setGroupChangeListener starts a GroupMemberListLoader thread for the given listener.
 */
package com.ralnozo.yth.group;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.group.list.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupStore {

    public static boolean enabled = true;
    /**
     * Marked volatile so that loadGroups' replacement of the whole list is seen by other threads.
     * getGroups hands out this live list, and callers that add to it directly skip the class lock.
     */
    static volatile List<GroupInfo> groupList = new ArrayList<GroupInfo>();
    private static List<UserInfo> selectedMembers = new ArrayList<UserInfo>();

    public static List<GroupInfo> getGroups() {
        return groupList;
    }

    public static List<UserInfo> getSelectedMembers() {
        return selectedMembers;
    }

    /**
     * Keeps the caller's list reference. GroupInviteTask passes activity.selectedContacts here, so
     * later changes to that list show through getSelectedMembers.
     */
    public static void setSelectedMembers(List<UserInfo> selectedMembers) {
        GroupStore.selectedMembers = selectedMembers;
    }

    /**
     * Scans the list in order and returns the first group whose id equals groupId. A null groupId
     * throws inside the try and ends with null, as does no match.
     */
    public synchronized static GroupInfo findGroupById(String groupId) {
        try {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupId.equals(groupList.get(i).getGroupId())) {
                    return groupList.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds only when no stored group has the same id, so adding a second group with id "5" leaves
     * the list as it was; a group with a null id throws and is not added.
     */
    public synchronized static void addGroup(GroupInfo groupModel) {
        try {
            boolean isExist = false;
            for (int i = 0; i < groupList.size(); i++) {
                if (groupModel.getGroupId().equals(
                        groupList.get(i).getGroupId())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                groupList.add(groupModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes at most one entry, the first with a matching id; a null groupId throws and is
     * caught.
     */
    public synchronized static void removeGroupById(String groupId) {
        try {
            int position = -1;
            for (int i = 0; i < groupList.size(); i++) {
                if (groupId.equals(groupList.get(i).getGroupId())) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                groupList.remove(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void setGroupChangeListener(
            GroupMainActivity.GroupChangeListener groupChangeListener) {
        // Each call starts a new GroupMemberListLoader thread and returns without waiting for it.
        new Thread(new GroupMemberListLoader(groupChangeListener)).start();
    }

    public static void saveGroups(Context appContext) {
        try {
            JSONArray userGroupArr = new JSONArray();
            for (GroupInfo group : groupList) {
                JSONObject groupInfo = new JSONObject();
                // Keys and getters are paired exactly as loadGroups reads them back: group avatar
                // under "nickName", group name under "groupNum", description under
                // "serverHeadImg", create time under "localHeadImg", owner name under
                // "groupMainID", member count under "gtype" and the selected flag under
                // "notDisturb". Changing only one side breaks the restore.
                groupInfo.put("id", group.getGroupId());
                groupInfo.put("groupNum", group.getGroupName());
                groupInfo.put("nickName", group.getGroupAvatar());
                groupInfo.put("serverHeadImg", group.getGroupDesc());
                groupInfo.put("localHeadImg", group.getCreateTime());
                groupInfo.put("signature", group.getOwnerId());
                groupInfo.put("groupMainID", group.getOwnerName());
                groupInfo.put("remark", group.getAvatarUrl());
                groupInfo.put("gtype", group.getMemberCount());
                groupInfo.put("notDisturb", group.isSelected());

                JSONArray items = new JSONArray();
                List<UserInfo> members = group.getMembers();
                // A group whose member list is null is saved with an empty memberUsers array.
                if (members != null) {
                    for (UserInfo item : members) {
                        JSONObject uinfo = new JSONObject();
                        uinfo.put("ID", item.getId());
                        uinfo.put("gender", item.getGender());
                        uinfo.put("loginName", item.getLoginName());
                        uinfo.put("nickName", item.getNickName());
                        uinfo.put("remark", item.getRemark());
                        uinfo.put("Display", item.getRank());
                        uinfo.put("headImg", item.getHeadImg());
                        uinfo.put("localHeadImg", item.getIntro());
                        uinfo.put("sortKey", item.getPinyin());
                        uinfo.put("signature", item.getSignature());
                        uinfo.put("loginToken", item.getToken());
                        uinfo.put("pinYinName", item.getSearchKey());
                        items.put(uinfo);
                    }
                }
                groupInfo.put("memberUsers", items);
                userGroupArr.put(groupInfo);
            }

            String result = userGroupArr.toString();
            // The file name includes the current user id, so each account keeps its own saved
            // groups.
            SharedPreferences preferences = appContext.getSharedPreferences(
                    "groups" + AccountStore.getCurrent().getId(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("groups", result);
            // commit() writes synchronously on the calling thread before returning.
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadGroups(Context appContext) {
        try {
            SharedPreferences preferences = appContext.getSharedPreferences(
                    "groups" + AccountStore.getCurrent().getId(),
                    Context.MODE_PRIVATE);
            String result = preferences.getString("groups", "");

            List<GroupInfo> savedGroups = new ArrayList<GroupInfo>();
            // Any parse failure, including a missing memberUsers array or a missing member gender,
            // aborts the whole load in the catch, and groupList keeps its previous contents.
            JSONArray arr = new JSONArray(result);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject group = arr.getJSONObject(i);
                GroupInfo groupInfo = new GroupInfo();

                groupInfo.setOwnerName(group.optString("groupMainID", null));
                groupInfo.setGroupName(group.optString("groupNum", null));
                groupInfo.setGroupId(group.optString("id", null));
                groupInfo.setCreateTime(group.optString("localHeadImg", null));
                groupInfo.setGroupAvatar(group.optString("nickName", null));
                groupInfo.setAvatarUrl(group.optString("remark", null));
                groupInfo.setGroupDesc(group.optString("serverHeadImg", null));
                groupInfo.setOwnerId(group.optString("signature", null));
                // gtype and notDisturb may be absent or null. String keys dropped because a null
                // was saved read back as null.
                // In members, "Display" defaults to 0 through optInt.
                if (group.has("gtype") && !group.isNull("gtype")) {
                    groupInfo.setMemberCount(group.getInt("gtype"));
                }
                if (group.has("notDisturb") && !group.isNull("notDisturb")) {
                    groupInfo.setSelected(group.getBoolean("notDisturb"));
                }

                List<UserInfo> members = new ArrayList<UserInfo>();
                JSONArray items = group.getJSONArray("memberUsers");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject uinfo = items.getJSONObject(j);
                    UserInfo userInfo = new UserInfo();
                    // gender is read with getInt and is required; the other member fields use opt
                    // methods and tolerate absence.
                    userInfo.setGender(uinfo.getInt("gender"));
                    userInfo.setHeadImg(uinfo.optString("headImg", null));
                    userInfo.setId(uinfo.optString("ID", null));
                    userInfo.setIntro(uinfo.optString("localHeadImg", null));
                    userInfo.setLoginName(uinfo.optString("loginName", null));
                    userInfo.setToken(uinfo.optString("loginToken", null));
                    userInfo.setNickName(uinfo.optString("nickName", null));
                    userInfo.setSearchKey(uinfo.optString("pinYinName", null));
                    userInfo.setRemark(uinfo.optString("remark", null));
                    userInfo.setRank(uinfo.optInt("Display"));
                    userInfo.setSignature(uinfo.optString("signature", null));
                    userInfo.setPinyin(uinfo.optString("sortKey", null));
                    members.add(userInfo);
                }
                groupInfo.setMembers(members);
                savedGroups.add(groupInfo);
            }

            // An empty saved array also leaves groupList untouched. A non-empty one replaces the
            // list object as a whole, so lists obtained earlier from getGroups no longer reflect
            // the store.
            if (savedGroups.size() > 0) {
                groupList = savedGroups;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
