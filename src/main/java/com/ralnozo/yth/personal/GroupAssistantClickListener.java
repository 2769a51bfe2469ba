/*
 * Opens the group assistant list from the personal fragment; unlike
 * GroupAssistantOpenClickListener, it leaves the current screen in place.
 */
package com.ralnozo.yth.personal;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.group.assistant.GroupAssistantListActivity;

class GroupAssistantClickListener implements View.OnClickListener {
    //主类引用
    final PersonalMainView fragment;

    /**
     * 入口
     */
    GroupAssistantClickListener(PersonalMainView personalMainView) {
        this.fragment = personalMainView;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, GroupAssistantListActivity.class);
        fragment.context.startActivity(intent);
    }
}
