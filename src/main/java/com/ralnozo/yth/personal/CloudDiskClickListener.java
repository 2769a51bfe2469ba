/*
 * Opens the cloud disk screen from the personal fragment, with no extras, using the fragment's
 * stored context both to build and to start the intent.
 */
package com.ralnozo.yth.personal;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.personal.clouddisk.CloudDiskActivity;

class CloudDiskClickListener implements View.OnClickListener {
    //主类引用
    final PersonalMainView fragment;

    /**
     * 入口
     */
    CloudDiskClickListener(PersonalMainView personalMainView) {
        this.fragment = personalMainView;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, CloudDiskActivity.class);
        fragment.context.startActivity(intent);
    }
}
