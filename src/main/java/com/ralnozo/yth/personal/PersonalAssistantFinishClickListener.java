/*
 * Closes the assistant activity on click, without setting a result.
 */
package com.ralnozo.yth.personal;

import android.view.View;

class PersonalAssistantFinishClickListener implements View.OnClickListener {
    //主类引用
    final PersonalAssistantActivity activity;

    /**
     * 入口
     */
    PersonalAssistantFinishClickListener(PersonalAssistantActivity personalAssistantActivity) {
        this.activity = personalAssistantActivity;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
