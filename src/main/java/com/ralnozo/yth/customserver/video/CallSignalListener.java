/*
 * Splits an incoming push payload into records and finishes the request activity when a record
 * starts with 1313. Records starting with 1310, 1311 or 1312 are matched but do nothing.
 */
package com.ralnozo.yth.customserver.video;

import com.ralnozo.yth.push.MessageListener;

/**
 * 视频通话结束消息
 */
class CallSignalListener implements MessageListener {
    final SingleDealVideoRequestActivity activity;

    CallSignalListener(SingleDealVideoRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String msg) {
        try {
            // Removing the first separator keeps split from yielding an empty leading record.
            msg = msg.replaceFirst("ぼ∨", "");
            String[] splitMsgs = msg.split("ぼ∨");
            for (int m = 0; m < splitMsgs.length; m++) {
                String msgInfo2 = splitMsgs[m];
                if (msgInfo2.startsWith("1310")) {
                }
                // 接受视频通话邀请
                else if (msgInfo2.startsWith("1311")) {
                }
                // 拒绝通话请求
                else if (msgInfo2.startsWith("1312")) {
                }
                // 结束通话
                else if (msgInfo2.startsWith("1313")) {
                    // The finish call is posted to the UI thread through FinishActivityTask
                    // instead of being made from the listener's thread.
                    activity.runOnUiThread(new FinishActivityTask(CallSignalListener.this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
