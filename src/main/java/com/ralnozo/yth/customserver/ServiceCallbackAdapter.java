package com.ralnozo.yth.customserver;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.group.GroupStore;

/**
 * Routes chat-service callbacks to one detail screen. Widget updates are posted with runOnUiThread
 * so they run on the UI thread.
 */
class ServiceCallbackAdapter implements CustomServiceList.CustomServiceCallback {
    final CustomServiceListDetail detail;

    ServiceCallbackAdapter(CustomServiceListDetail customServiceListDetail) {
        this.detail = customServiceListDetail;
    }

    @Override
    public void onUserUpdate(int i, String str) {
        detail.runOnUiThread(new TypingStatusRunnable(this, i, str));
    }

    @Override
    public void onSendResult(ChatSession qCloudMessage, ChatMessage customInfo) {
        detail.runOnUiThread(new SendMessageRunnable(this, qCloudMessage, customInfo));
    }

    @Override
    public void onMessageSending(String deviceToken) {
        this.detail.runOnUiThread(new GroupInfoLoadTask(this));
    }

    @Override
    public void onSessionUpdated(ChatSession qCloudMessage) {
        try {
            if (MainActivity.screenOn && qCloudMessage != null
                    && qCloudMessage.matches(this.detail.friendId, this.detail.isGroup)) {
                this.detail.showToastOnActivity("您的同事撤回一条消息");
            }
            // Reload runs for every recall, including a null message or one for another chat. Only
            // the toast is limited to this chat while the screen is on.
            this.detail.reloadMessages(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGroupRemoved(String str) {
        try {
            if (this.detail.isGroup) {
                if (this.detail.group == null) {
                    this.detail.group = GroupStore.findGroupById(String.valueOf(this.detail.friendId));
                }
                // If no group is found for chatId, the exception is caught here and the change is
                // ignored.
                if (this.detail.group.getGroupId().equals(str)) {
                    this.detail.updateGroupInfo(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChatNotice(boolean z, String str) {
        // chatId is compared as a decimal string, so 42 matches "42". A null str throws here
        // uncaught.
        if (this.detail.isGroup == z && str.equals(new StringBuilder(String.valueOf(this.detail.friendId)).toString())) {
            this.detail.reloadChatInfo();
        }
    }

    @Override
    public void onPrivateMessageStatus(String str, String str2) {
        this.detail.runOnUiThread(new ClearUnreadTask(this, str, str2));
    }

    @Override
    public void onGroupMessageStatus(String str, String str2) {
        this.detail.runOnUiThread(new DecreaseUnreadTask(this, str, str2));
    }
}
