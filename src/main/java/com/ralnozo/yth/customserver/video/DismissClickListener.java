package com.ralnozo.yth.customserver.video;

import android.view.View;

/**设置标记后关闭页面*/
class DismissClickListener implements View.OnClickListener {
    final SingleDealVideoRequestActivity activity;

    DismissClickListener(SingleDealVideoRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // AutoClickTask later reads and clears callEnded when remote video arrives.
        // Voice answer accepts the call like ExitClickListener, then switches to voice.
        SingleVidoeChatActivity.resumeCallPending = true;
        SingleVidoeChatActivity.callEnded = true;
        activity.finish();
    }
}
