package com.ralnozo.yth.customserver;

class TypingStatusRunnable implements Runnable {
    final ServiceCallbackAdapter outer;
    private final int peerId;
    private final String status;

    TypingStatusRunnable(ServiceCallbackAdapter serviceCallbackAdapter, int i, String str) {
        this.outer = serviceCallbackAdapter;
        this.peerId = i;
        this.status = str;
    }

    @Override
    public void run() {
        try {
            // Applies only to the one-to-one chat with this peer. Group typing events are ignored.
            if (!this.outer.detail.isGroup && this.peerId == this.outer.detail.friendId) {
                this.outer.detail.countdownTicks = 0;
                // "0001" shows typing and "0002" shows speaking. Other codes keep the title but
                // still reset typingTicks.
                if ("0001".equals(this.status)) {
                    this.outer.detail.titleView.setText("对方正在输入..");
                } else if ("0002".equals(this.status)) {
                    this.outer.detail.titleView.setText("对方正在讲话..");
                }
                // The running flag keeps repeated events from starting a second indicator loop.
                if (!this.outer.detail.countdownRunning) {
                    this.outer.detail.typingIndicatorRunnable.run();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
