/*
 * Background job that renames the current group on the server. On success it notifies members over
 * push, updates the screen, records a local notice message and sends that notice as a push
 * message. Server calls and push sends run on this thread, while view and message-status updates
 * are posted to the UI thread through GroupNameUpdateRunnable and PushResultRunnable. The group is
 * read from GroupInformationActivity's static currentGroup, which must be set before the job
 * starts.
 */
package com.ralnozo.yth.group;

import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;

import org.json.JSONObject;

class GroupNameEditTask implements Runnable {
    final GroupInformationActivity owner;
    private final String nickname;

    GroupNameEditTask(GroupInformationActivity groupInformationActivity, String nickname) {
        owner = groupInformationActivity;
        this.nickname = nickname;
    }

    @Override
    public void run() {
        try {
            // The name is URL-encoded so that spaces and non-ASCII characters survive in the query
            // string.
            String name = Uri.encode(nickname);
            String url = "Chat/EditGroupNameByid?gid="
                    + GroupInformationActivity.currentGroup.getGroupId() + "&nickname=" + name;
            String serverJson = ApiClient.fetchApiAgain(url);
            if (!TextUtils.isEmpty(serverJson)) {
                JSONObject json = new JSONObject(serverJson);
                // Missing "flag" or "msg" keys throw inside the try, so the whole success path is
                // skipped.
                boolean flag = json.getBoolean("flag");
                String msg = json.getString("msg");
                // The server's message is shown whether or not the rename succeeded.
                owner.showToastOnActivity(msg);
                if (flag) {
                    PushService.sendMessage("0210",
                            AccountStore.getCurrent().getId(), GroupInformationActivity.currentGroup.getGroupId(), "", "", GroupInformationActivity.currentGroup.getMemberIds());
                    owner.runOnUiThread(new GroupNameUpdateRunnable(this, nickname));
                    // The notice text is the current user's nickname, then a fixed phrase, then
                    // the new name.
                    String messageText = AccountStore.getCurrent().getNickName()
                            + "修改工作组名称为" + nickname;
                    // The notice is given message type 6 and saved to the local chat with needSend
                    // false, and then sent separately by the push call below.
                    ChatMessage cm = owner.createMessage();
                    cm.setMessageText(messageText);
                    cm.setMessageType(6);
                    owner.saveMessage(cm, GroupInformationActivity.currentGroup, false);
                    PushSession session = new PushSession();
                    // The session this send returns is handed to PushResultRunnable, which writes
                    // the send outcome onto the notice message.
                    session = PushService.sendMessage("5000",
                            AccountStore.getCurrent().getId(), GroupInformationActivity.currentGroup.getGroupId(), messageText, "", GroupInformationActivity.currentGroup.getMemberIds());
                    owner.runOnUiThread(new PushResultRunnable(this, session, cm));
                    // 通知工作组列表刷新数据
                    GroupStore.setGroupChangeListener((GroupMainActivity.GroupChangeListener) null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
