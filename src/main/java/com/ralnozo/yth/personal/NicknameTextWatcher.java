/*
 * Enables the edit screen's confirm button only while the trimmed input differs from the original
 * content, and grays it out otherwise.
 */
package com.ralnozo.yth.personal;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralnozo.yth.R;

class NicknameTextWatcher implements TextWatcher {
    //主类引用
    final PersonalInformationChange change;

    /**
     * 入口
     */
    NicknameTextWatcher(PersonalInformationChange personalInformationChange) {
        this.change = personalInformationChange;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 内容与原内容相同时禁用确认按钮
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            // The comparison uses trimmed text, matching what ChangeSaveClickListener returns;
            // with original "Tom", typing "Tom " keeps the button disabled, while clearing the box
            // enables it.
            if (s.toString().trim().equals(change.content)) {
                change.confirmView.setEnabled(false);
                change.confirmView.setTextColor(change.getResources().getColor(R.color.detail_gray));
            } else {
                change.confirmView.setEnabled(true);
                change.confirmView.setTextColor(change.getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
