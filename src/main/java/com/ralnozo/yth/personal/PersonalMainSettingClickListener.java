/*
 * Opens the main settings screen from the personal fragment, with no extras, using the fragment's
 * stored context.
 */
package com.ralnozo.yth.personal;

import android.content.Intent;
import android.view.View;

class PersonalMainSettingClickListener implements View.OnClickListener {
    //主类引用
    final PersonalMainView fragment;

    /**
     * 入口
     */
    PersonalMainSettingClickListener(PersonalMainView personalMainView) {
        this.fragment = personalMainView;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, PersonalMainSetting.class);
        fragment.context.startActivity(intent);
    }
}
