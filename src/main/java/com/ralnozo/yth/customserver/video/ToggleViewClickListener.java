/*
 * Toggles numMeeting_2 between GONE and VISIBLE. A view that is INVISIBLE counts as shown, so the
 * next click makes it GONE.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

/** 提示视图显示切换按钮点击事件*/
class ToggleViewClickListener implements View.OnClickListener {
    final MultVidoeChatActivity activity;

    ToggleViewClickListener(MultVidoeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 切换提示视图的显示
        if (activity.numMeeting_2.getVisibility() == View.GONE) {
            activity.numMeeting_2.setVisibility(View.VISIBLE);
        } else {
            activity.numMeeting_2.setVisibility(View.GONE);
        }
    }
}
