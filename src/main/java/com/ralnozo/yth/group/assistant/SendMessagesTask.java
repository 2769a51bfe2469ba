/*
 * Runs on a background thread to send one text to each comma-separated receiver ID and then record
 * it in history. Receivers are sent in turn through sendWithRetry. Afterwards the message is
 * appended to GroupAssistantStore and saved, and the activity is finished on the UI thread. The
 * loading layout is hidden at the end whether or not an exception occurred.
 */
package com.ralnozo.yth.group.assistant;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;

class SendMessagesTask implements Runnable {
    final SendClickListener sendListener;
    private final String keyword;

    SendMessagesTask(SendClickListener sendListener, String keyword) {
        this.sendListener = sendListener;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        try {
            GroupAssistantMessage message = sendListener.activity.buildSendRequest();
            message.setContent(keyword);
            // Duplicate IDs share one retry counter, since counts are keyed by receiver.
            String[] receivers = sendListener.activity.userIds.split(",");
            for (int i = 0; i < receivers.length; i++) {
                sendWithRetry(receivers[i], keyword, message);
            }
            // 保存到本地历史
            GroupAssistantStore.addMessage(message);
            GroupAssistantStore.saveMessages(sendListener.activity);
            sendListener.activity.runOnUiThread(new FinishActivityTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendListener.activity.hideLoadingOnUi();
    }

    /**
     * Retries a failed or throwing send recursively while the receiver's prior count is at most 3.
     * The counts seen are -1, 1, 2, 3 and 4, so each receiver gets at most five attempts.
     */
    private void sendWithRetry(String receiver, String sessionId, GroupAssistantMessage message) {
        if (message != null) {
            try {
                PushSession sessionResult = new PushSession();
                sessionResult = PushService.sendMessage("0100", AccountStore.getCurrent().getId(), receiver, sessionId,
                        "");
                if (sessionResult.isConnected()) {//成功发送
                    message.setDate(sessionResult.getDeviceId());
                    message.setTimeStamp(sessionResult.getLastTime());
                } else { // 发送失败
                    int count = message.getRetryCount(receiver);
                    message.incrementRetryCount(receiver);
                    if (count <= 3) { // 重试
                        sendWithRetry(receiver, sessionId, message);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                int count = message.getRetryCount(receiver);
                message.incrementRetryCount(receiver);
                if (count <= 3) { // 重试
                    sendWithRetry(receiver, sessionId, message);
                }
            }
        }
    }
}
