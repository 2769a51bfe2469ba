/*
 * Closes the edit screen without calling setResult, so the caller receives RESULT_CANCELED and no
 * "result" extra.
 */
package com.ralnozo.yth.personal;

import android.view.View;

class ChangeFinishClickListener implements View.OnClickListener {
    //主类引用
    final PersonalInformationChange change;

    //入口
    ChangeFinishClickListener(PersonalInformationChange personalInformationChange) {
        this.change = personalInformationChange;
    }

    //主方法
    @Override
    public void onClick(View v) {
        change.finish();
    }
}
