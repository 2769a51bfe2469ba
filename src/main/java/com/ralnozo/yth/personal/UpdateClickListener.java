/*
 * Starts an update check with toast feedback on each tap, using the context of the fragment held
 * since construction; a new checker is made per tap.
 */
package com.ralnozo.yth.personal;

import android.view.View;

import com.ralnozo.yth.business.UpdateChecker;

/**
 * 点击后检查更新。
 */
class UpdateClickListener implements View.OnClickListener {
    //主类引用
    final PersonalMainView fragment;

    /**
     * 入口
     */
    UpdateClickListener(PersonalMainView personalMainView) {
        this.fragment = personalMainView;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        new UpdateChecker(fragment.context).checkForUpdateWithToast();
    }
}
