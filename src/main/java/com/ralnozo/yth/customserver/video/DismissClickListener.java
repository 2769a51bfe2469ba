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
        // Voice answer: resumeCallPending accepts the call as ExitClickListener does; callEnded then
        // switches it to voice.
        // AutoClickTask later reads and clears callEnded when remote video arrives.
        SingleVidoeChatActivity.resumeCallPending = true;
        SingleVidoeChatActivity.callEnded = true;
        activity.finish();
    }
}
