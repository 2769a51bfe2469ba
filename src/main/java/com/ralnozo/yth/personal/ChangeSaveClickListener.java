/*
 * Returns the edited text to the screen that launched the edit activity and closes it.
 */
package com.ralnozo.yth.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

//个人资料，编辑信息界面，点击"保存"按钮
class ChangeSaveClickListener implements View.OnClickListener {
    //主类引用
    final PersonalInformationChange change;

    /**
     * 入口
     */
    ChangeSaveClickListener(PersonalInformationChange personalInformationChange) {
        this.change = personalInformationChange;
    }

    /**
     * 方法主体
     */
    @Override
    public void onClick(View v) {
        try {
            //1.隐藏软键盘
            InputMethodManager imm = (InputMethodManager) change.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden against the edit box's window before finishing; if this
            // throws, the catch skips setResult and finish, and the screen stays open.
            imm.hideSoftInputFromWindow(change.contentEdit.getWindowToken(), 0);

            //2.返回当前编辑框内容
            Intent intent = new Intent();
            // The text is trimmed, so "  Tom " comes back as "Tom" and an all-space entry comes
            // back as an empty string.
            String result = change.contentEdit.getText().toString().trim();
            intent.putExtra("result", result);
            change.setResult(Activity.RESULT_OK, intent);
            change.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
