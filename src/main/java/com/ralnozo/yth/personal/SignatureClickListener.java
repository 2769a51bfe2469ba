/*
 * Opens the edit screen with the current signature and a title, asking for a result with request
 * code 12.
 */
package com.ralnozo.yth.personal;

import android.content.Intent;
import android.view.View;

class SignatureClickListener implements View.OnClickListener {
    //主类引用
    final PersonalInformationSetting setting;

    /**
     * 入口
     */
    SignatureClickListener(PersonalInformationSetting personalInformationSetting) {
        this.setting = personalInformationSetting;
    }

    /**
     * 主方法
     * 1.传递数据，启动一个编辑界面
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(setting, PersonalInformationChange.class);
        intent.putExtra("content", setting.account.getSignature());
        intent.putExtra("title", "个人签名");
        // 12 matches the field code InfoEditRunnable sends as Signature; the edit screen returns
        // the trimmed text as "result" with RESULT_OK when saved.
        setting.startActivityForResult(intent, 12);
    }
}
