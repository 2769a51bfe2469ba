/*
 * Sets the static SingleVidoeChatActivity.resumeCallPending flag before finishing the request
 * activity, so the flag is already set when the screen closes.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

/**退出按钮事件*/
class ExitClickListener implements View.OnClickListener {
    final SingleDealVideoRequestActivity activity;

    ExitClickListener(SingleDealVideoRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SingleVidoeChatActivity.resumeCallPending = true;
        activity.finish();
    }
}
