package com.ralnozo.yth.customserver;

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
            if (this.message != null && this.message.matches(this.outer.detail.chatId, this.outer.detail.isGroupChat)) {
                // The read-time update runs on its own thread, off the UI thread.
                new Thread(new ReadTimeUpdateTask(this, this.callback)).start();
                this.outer.detail.notificationHelper.cancelNotification(new StringBuilder(String.valueOf(this.outer.detail.chatId)).toString());
                this.message.setUnreadCount(0);
                // titleLocked keeps a title set elsewhere from being replaced.
                if (!this.outer.detail.titleLocked) {
                    this.outer.detail.title = this.message.getTitle();
                    this.outer.detail.titleView.setText(this.message.getTitle());
                }
                if (CustomServiceListDetail.autoPlayVoice && (this.callback.getType() == 3 || this.callback.getType() == 31)) {
                    this.outer.detail.playVoice(this.callback);
                }
                // Refresh must come first so that selecting messages.size() scrolls past the newly
                // added item.
                this.outer.detail.refreshMessages();
                this.outer.detail.messageListView.setSelection(this.outer.detail.messages.size());
                // Types 6, 10 and 11 also reload chat info.
                if (this.callback.getType() == 6 || this.callback.getType() == 10 || this.callback.getType() == 11) {
                    this.outer.detail.reloadChatInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
