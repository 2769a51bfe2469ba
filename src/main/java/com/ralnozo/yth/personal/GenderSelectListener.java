package com.ralnozo.yth.personal;

/**
 * 性别选择回调
 */
public interface GenderSelectListener {
    //选中
    void onGenderSelected(int gender);
}
