/*
 * Opens the group assistant list and finishes the assistant activity, so pressing back from the
 * list does not return to that activity.
 */
package com.ralnozo.yth.personal;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.group.assistant.GroupAssistantListActivity;

class GroupAssistantOpenClickListener implements View.OnClickListener {
    //主类引用
    final PersonalAssistantActivity activity;

    /**
     * 入口
     */
    GroupAssistantOpenClickListener(PersonalAssistantActivity personalAssistantActivity) {
        this.activity = personalAssistantActivity;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GroupAssistantListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
