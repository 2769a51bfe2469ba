/*
 * Runs the work behind the confirm button of GroupSelectListActivity off the UI thread. When
 * activity.isAddFriend is set, it adds the chosen contacts to an existing group; otherwise it
 * creates a new group from the selected contacts. Both paths call the server through
 * ApiClient.fetchApiAgain, show the reply's msg as a toast, drop the users listed in "Ids" from
 * selectedContacts, push a member refresh and save local chat messages through the activity. UI
 * work goes back through runOnUiThread as FinishWithResultRunnable, PushResultUpdater or
 * OpenGroupChatRunnable. The activity's pending flag, guarded by the activity's monitor, stops
 * runs from overlapping.
 */
package com.ralnozo.yth.group;

import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.customserver.CallLogger;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.ChatSession;
import com.ralnozo.yth.group.list.GroupInfo;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupInviteTask implements Runnable {

    final ConfirmClickListener owner;

    GroupInviteTask(ConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The check and the set happen under one lock, so two quick taps cannot both pass; the
        // second run returns at once.
        synchronized (owner.activity) {
            if (owner.activity.pending) {
                return;
            }
            owner.activity.pending = true;
        }
        if (owner.activity.isAddFriend) {// 添加群成员
            sendInviteRequest();
        } else {// 创建讨论组
            sendCreateGroupRequest();
        }
        // Both request methods catch every Exception, so this reset is also reached after a failed
        // request, and confirm works again.
        synchronized (owner.activity) {
            owner.activity.pending = false;
        }
    }

    /**
     * 添加群成员
     */
    private void sendInviteRequest() {
        try {
            String memberIds = "";
            // The ids come from chosenContacts, while the filtering below works on
            // selectedContacts.
            for (int i = 0; i < owner.activity.chosenContacts.size(); i++) {
                memberIds += "," + owner.activity.chosenContacts.get(i).getId();
            }
            // Each id gets a comma in front and the first comma is then removed. For example, ids
            // 7 and 9 give ",7,9" and then "7,9"; an empty list stays an empty string.
            memberIds = memberIds.replaceFirst(",", "");

            String path = "Chat/InsertIntoGroupUser?gid="
                    + owner.activity.groupId + "&memberIds=" + memberIds
                    + "&uid=" + AccountStore.getCurrent().getId();
            // An empty reply skips everything: no toast is shown, nothing is finished and the
            // activity stays open.
            String resp = ApiClient.fetchApiAgain(path);
            if (!TextUtils.isEmpty(resp)) {
                JSONObject root = new JSONObject(resp);
                boolean flag = root.getBoolean("flag");
                String msg = root.getString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    owner.activity.showToastOnActivity(msg);
                }
                // getJSONArray throws when "Ids" is missing, which ends the method in the catch;
                // "existIds" is optional and defaults to an empty array.
                JSONArray identifyIds = root.getJSONArray("Ids");
                JSONArray existIdentifyIds = root.has("existIds") ? root.optJSONArray("existIds") : new JSONArray();
                // When flag is false or no group is loaded, only the toast happens and the
                // activity is not finished.
                if (flag && owner.activity.group != null) {
                    List<UserInfo> notFriendList = new ArrayList<UserInfo>();
                    if (identifyIds.length() != 0) {
                        // Users whose id appears in "Ids" move out of selectedContacts into
                        // notFriendList; removal goes through the iterator, so the scan can
                        // continue.
                        Iterator<UserInfo> it = owner.activity.selectedContacts
                                .iterator();
                        while (it.hasNext()) {
                            UserInfo friendInfo = it.next();
                            for (int i = 0; i < identifyIds.length(); i++) {
                                if (friendInfo.getId().equals(
                                        identifyIds.get(i))) {
                                    notFriendList.add(friendInfo);
                                    it.remove();
                                }
                            }
                        }
                    }

                    List<UserInfo> existedIdentidyFriendList = new ArrayList<UserInfo>();
                    if (existIdentifyIds.length() != 0) {
                        // Users listed in "existIds" are only collected; they stay in
                        // selectedContacts.
                        Iterator<UserInfo> it = owner.activity.selectedContacts
                                .iterator();
                        while (it.hasNext()) {
                            UserInfo friendInfo = it.next();
                            for (int i = 0; i < existIdentifyIds.length(); i++) {
                                if (friendInfo.getId().equals(
                                        existIdentifyIds.get(i))) {
                                    existedIdentidyFriendList.add(friendInfo);
                                }
                            }
                        }

                    }

                    // The filtered selectedContacts becomes the group's member list and is also
                    // stored as GroupStore's selected members.
                    owner.activity.group.setMembers(owner.activity.selectedContacts);
                    GroupStore
                            .setSelectedMembers(owner.activity.selectedContacts);

                    // 推送刷新群成员
                    PushService.sendMessage("0210",
                            AccountStore.getCurrent().getId(),
                            owner.activity.group.getGroupId(), "", "", owner.activity.group.getMemberIds());

                    // A non-empty "Ids" produces a type-6 notice that names the skipped users and
                    // is addressed to them; in that case no announcement push is sent.
                    if (identifyIds.length() != 0) {
                        String notFriendName = "";
                        // Nicknames are joined with "、" in the same way as the ids. For example, A
                        // and B give "、A、B" and then "A、B".
                        for (int i = 0; i < notFriendList.size(); i++) {
                            notFriendName = notFriendName + "、"
                                    + notFriendList.get(i).getNickName();
                        }
                        notFriendName = notFriendName.replaceFirst("、", "");
                        notFriendName = "您无法邀请您未添加你为同事的用户进工作组，请先向"
                                + notFriendName + "发送同事验证申请。对方通过验证后，才能加入工作组。";

                        ChatMessage sms = owner.activity.createMessage();
                        sms.setMessageText(notFriendName);
                        sms.setMessageType(6);
                        sms.setReceivers(notFriendList);
                        owner.activity.saveMessage(sms, owner.activity.group,
                                true);

                    } else {
                        // The invite announcement is saved and pushed only when both "Ids" and
                        // "existIds" came back empty.
                        if (existIdentifyIds.length() == 0) {
                            String groupMember = "";
                            for (int i = 0; i < owner.activity.chosenContacts.size(); i++) {
                                groupMember = groupMember
                                        + "、"
                                        + owner.activity.chosenContacts.get(i)
                                        .getNickName();
                            }
                            groupMember = groupMember.replaceFirst("、", "");
                            String recommandContent = AccountStore.getCurrent()
                                    .getNickName() + "邀请" + groupMember + "加入工作组";

                            ChatMessage sms = owner.activity.createMessage();
                            sms.setMessageText(recommandContent);
                            sms.setMessageType(6);

                            owner.activity.saveMessage(sms, owner.activity.group, false);

                            // PUSH
                            PushSession ps = new PushSession();
                            // The announcement text is pushed to the group's member ids, and the
                            // returned session is handed to PushResultUpdater.
                            ps = PushService.sendMessage("0105",
                                    AccountStore.getCurrent().getId(),
                                    owner.activity.group.getGroupId(),
                                    recommandContent, "", owner.activity.group.getMemberIds());

                            // This is posted before the finish below, so the message is updated
                            // before the activity closes.
                            owner.activity.runOnUiThread(new PushResultUpdater(this, ps,
                                    sms));

                        }

                    }

                    // Reached on every successful reply that has a group, whichever message branch
                    // ran.
                    owner.activity.runOnUiThread(new FinishWithResultRunnable(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建讨论组
     */
    private void sendCreateGroupRequest() {
        try {
            String nicknames = "";
            String memberIds = "";

            // Nicknames and ids are both taken from selectedContacts before any users are removed.
            for (int i = 0; i < owner.activity.selectedContacts.size(); i++) {
                nicknames = nicknames
                        + ","
                        + owner.activity.selectedContacts.get(i).getNickName();
                memberIds = memberIds + ","
                        + owner.activity.selectedContacts.get(i).getId();
            }
            // The whole comma-joined nickname list, separators included, goes through Uri.encode
            // for the query string; the ids are sent unencoded.
            nicknames = Uri.encode(nicknames.replaceFirst(",", ""));
            memberIds = memberIds.replaceFirst(",", "");

            String userId = AccountStore.getCurrent().getId();

            String path = "Chat/AddGroupLy?userid=" + userId + "&nickname="
                    + nicknames + "&memberIds=" + memberIds;
            String resp = ApiClient.fetchApiAgain(path);
            if (!TextUtils.isEmpty(resp)) {
                JSONObject root = new JSONObject(resp);
                boolean flag = root.getBoolean("flag");
                String msg = root.getString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    owner.activity.showToastOnActivity(msg);
                }
                // A missing "Ids" throws here, so no group is created locally.
                JSONArray ids = root.getJSONArray("Ids");
                if (flag) {
                    List<UserInfo> notFriendList = new ArrayList<UserInfo>();
                    if (ids.length() != 0) {
                        Iterator<UserInfo> it = owner.activity.selectedContacts
                                .iterator();
                        while (it.hasNext()) {
                            UserInfo friendInfo = it.next();
                            for (int i = 0; i < ids.length(); i++) {
                                if (friendInfo.getId().equals(ids.get(i))) {
                                    notFriendList.add(friendInfo);
                                    it.remove();
                                }
                            }
                        }
                    }
                    // The group's fields are read from "options" under keys that differ from the
                    // setter names; for example, "login" becomes the group name and "nickname" the
                    // group avatar. Any missing key throws, and then no group is saved.
                    JSONObject groupObj = root.getJSONObject("options");
                    GroupInfo newGroup = new GroupInfo();
                    newGroup.setOwnerName(groupObj.getString("T_User_id"));
                    newGroup.setGroupName(groupObj.getString("login"));
                    newGroup.setGroupId(groupObj.getString("id"));
                    newGroup.setMaxMembers(groupObj.getInt("maxPeople"));
                    newGroup.setGroupAvatar(groupObj.getString("nickname"));
                    newGroup.setAvatarUrl(groupObj.getString("remark"));
                    newGroup.setGroupDesc(groupObj.getString("headimg"));
                    newGroup.setOwnerId(groupObj.getString("signature"));
                    // memberIds was built before the removal above, so it still lists every
                    // selected id, while members holds only the remaining users.
                    newGroup.setMemberIds(memberIds);
                    newGroup.setMembers(owner.activity.selectedContacts);

                    saveGroupLocally(newGroup);

                    // The chat screen opens and this activity finishes on the UI thread while the
                    // push and any notice below still run on this thread.
                    owner.activity.runOnUiThread(new OpenGroupChatRunnable(this,
                            newGroup));

                    // 推送刷新群成员
                    PushService.sendMessage("0210",
                            AccountStore.getCurrent().getId(),
                            newGroup.getGroupId(), "", "", newGroup.getMemberIds());

                    if (ids.length() != 0) {
                        String notFriendName = "";
                        for (int i = 0; i < notFriendList.size(); i++) {
                            notFriendName = notFriendName + "、"
                                    + notFriendList.get(i).getNickName();
                        }
                        notFriendName = notFriendName.replaceFirst("、", "");
                        notFriendName = "您无法邀请您未添加你为同事的用户进工作组，请先向"
                                + notFriendName + "发送同事验证申请。对方通过验证后，才能加入工作组。";

                        ChatMessage sms = owner.activity.createMessage();
                        sms.setMessageText(notFriendName);
                        sms.setMessageType(6);
                        sms.setReceivers(notFriendList);
                        // Unlike the invite path, no announcement is sent when the server accepted
                        // every user.
                        owner.activity.saveMessage(sms, newGroup, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将新建的群聊加入群列表和会话列表
     */
    private void saveGroupLocally(GroupInfo groupInfo) {
        try {
            // Adds to the live list directly, without addGroup's duplicate check and without the
            // GroupStore lock.
            GroupStore.getGroups().add(groupInfo);

            ChatSession cs = new ChatSession(true);
            // The group id must be numeric; otherwise Integer.valueOf throws after the group was
            // already added, and no session is created.
            cs.setUserId(Integer.valueOf(groupInfo.getGroupId()));
            cs.setNickName(groupInfo.getGroupAvatar());
            cs.setHeadImg(groupInfo.getGroupDesc());
            List<ChatSession> sessions = CallLogger.getSessions();
            // Both branches put the new session at the front of the session list.
            if (sessions.size() == 0) {
                sessions.add(cs);
            } else {
                sessions.add(0, cs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
