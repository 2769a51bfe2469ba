package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushService;

class SendMessageRunnable implements Runnable {
    final ServiceCallbackAdapter outer;
    private final ChatSession message;
    private final ChatMessage callback;

    SendMessageRunnable(ServiceCallbackAdapter serviceCallbackAdapter, ChatSession qCloudMessage, ChatMessage customInfo) {
        this.outer = serviceCallbackAdapter;
        this.message = qCloudMessage;
        this.callback = customInfo;
    }

    @Override
    public void run() {
        try {
            // Only results for the open chat are handled.
            if (this.message != null && this.message.matches(this.outer.detail.friendId, this.outer.detail.isGroup)) {
                // The read-time update runs on its own thread, off the UI thread.
                new Thread(new ReadTimeUpdateTask(this, this.callback)).start();
                PushService.clearNotifications();
                this.message.setUnreadCount(0);
                // While the typing countdown runs (countdownRunning), the title keeps its typing text.
                if (!this.outer.detail.countdownRunning) {
                    this.outer.detail.title = this.message.getNickName();
                    this.outer.detail.titleView.setText(this.message.getNickName());
                }
                if (CustomServiceListDetail.autoPlayVoice && (this.callback.getMessageType() == 3 || this.callback.getMessageType() == 31)) {
                    this.outer.detail.playVoice(this.callback);
                }
                // Refresh must come first so that selecting messages.size() scrolls past the newly
                // added item.
                this.outer.detail.notifyDataChanged();
                this.outer.detail.listView.setSelection(this.outer.detail.messages.size());
                // Types 6, 10 and 11 also reload chat info.
                if (this.callback.getMessageType() == 6 || this.callback.getMessageType() == 10 || this.callback.getMessageType() == 11) {
                    this.outer.detail.reloadChatInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
