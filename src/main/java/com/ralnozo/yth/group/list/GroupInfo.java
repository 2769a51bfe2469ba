/*
 * Holds one group chat's fields, its member list and a comma-separated string of member ids.
 * setMembers stores the list and rebuilds memberIds from it, leaving out the current account's id.
 * getActiveMembers and findMemberById scan the stored members, and the other accessors just read
 * and write fields.
 */
package com.ralnozo.yth.group.list;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊组类
 */
public class GroupInfo {

    private boolean selected = false;

    private String groupId = "";
    private String groupName = "";
    /**
     * GroupContactHolder shows groupAvatar as the row name, downloads the avatar from groupDesc
     * and stores the local path in createTime.
     */
    private String groupAvatar = "";
    private String groupDesc = "";
    private String createTime = "";

    private String ownerId = "";
    /**
     * Defaults to 100 until setMaxMembers is called.
     */
    private int maxMembers = 100;
    private String ownerName = "";

    private String avatarUrl = "";
    /**
     * Has no leading comma; rebuilt by setMembers, but setMemberIds can set it on its own, so it
     * need not match members.
     */
    private String memberIds = "";
    private List<UserInfo> members = new ArrayList<UserInfo>();
    /**
     * Separate from members; setMembers does not change it.
     */
    private int memberCount = 0;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean b) {
        selected = b;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String id) {
        groupId = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String avatar) {
        groupAvatar = avatar;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String desc) {
        groupDesc = desc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String time) {
        createTime = time;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String id) {
        ownerId = id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String name) {
        ownerName = name;
    }

    public void setMaxMembers(int num) {
        maxMembers = num;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String url) {
        avatarUrl = url;
    }

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String ids) {
        memberIds = ids;
    }

    /**
     * Returns the stored list itself, so changes made through it do not rebuild memberIds.
     */
    public List<UserInfo> getMembers() {
        return members;
    }

    /**
     * Builds a new list of the members whose rank is 0, in member order; if an exception occurs,
     * the members found so far are returned.
     */
    public List<UserInfo> getActiveMembers() {
        List<UserInfo> list = new ArrayList<UserInfo>();
        try {
            for (int i=0; i<members.size(); i++) {
                if (members.get(i).getRank() == 0) {
                    list.add(members.get(i));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int count) {
        memberCount = count;
    }

    /**
     * With members whose ids are 1, 2, 3 and a current id of 2, memberIds becomes "1,3". If the
     * loop throws, for example on a member with a null id, memberIds keeps its old value, but
     * members is still replaced.
     */
    public void setMembers(List<UserInfo> list) {
        try {
            String ids = "";
            for (int i=0; i<list.size(); i++) {
                // 此处需要将自己的Id去掉
                if (!list.get(i).getId().equals(AccountStore.getCurrent().getId())) {
                    ids += ("," + list.get(i).getId());
                }
            }
            ids = ids.replaceFirst(",", "");
            memberIds = ids;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        members = list;
    }

    /**
     * Returns the first member whose id equals id, or null when none does. A null id throws inside
     * the loop, and the exception is caught, so null is returned for that too.
     */
    public UserInfo findMemberById(String id) {
        try {
            for (int i=0; i<members.size(); i++) {
                if (id.equals(members.get(i).getId())) {
                    return members.get(i);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
