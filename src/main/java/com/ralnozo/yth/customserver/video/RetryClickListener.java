/*
 * On click, sets the static finishRequested flag, then sends signal 0312 through CallLogger from
 * the current account to the static requestUser, passing this activity and true.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.CallLogger;

// 设置标记后发送0312信令
class RetryClickListener implements View.OnClickListener {
    final SingleDealVideoRequestActivity activity;

    RetryClickListener(SingleDealVideoRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SingleVidoeChatActivity.finishRequested = true;
        CallLogger.sendCallSignal(10, "0312", AccountStore.getCurrent().getId(),
                SingleDealVideoRequestActivity.requestUser.getId(),
                activity, true);
    }
}
