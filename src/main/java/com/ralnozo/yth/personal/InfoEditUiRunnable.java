/*
 * Applies a confirmed profile edit: when the reply's "options" is "Success", it stores the new
 * value in the account, refreshes the matching view and saves the account.
 */
package com.ralnozo.yth.personal;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;

import org.json.JSONObject;

/**
 * 此方法目前：位于【签名】、【性别】、【昵称】，接收text
 */
class InfoEditUiRunnable implements Runnable {
    //主类引用
    final InfoEditRunnable owner;
    //传递当前key
    private final int field;
    //传递当前value
    private final String text;
    //传递服务器的response
    private final String result;

    /**
     * 入口
     */
    InfoEditUiRunnable(InfoEditRunnable infoEditRunnable, String response, int key, String value) {
        //主类引用
        this.owner = infoEditRunnable;
        //传递服务器的response
        this.result = response;
        //传递当前key
        this.field = key;
        //传递当前value
        this.text = value;
    }

    /**
     * 主方法
     */
    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(result)) {
                // getString throws on a reply without "options"; the catch then skips the whole
                // update.
                String status = new JSONObject(result).getString("options");
                // Nothing changes locally unless the server reports Success; after it, the account
                // is saved even for an unknown field code that the switch ignores.
                if ("Success".equals(status)) {

                    //持久化|修改资料
                    switch (field) {
                        case 11:
                            owner.setting.account.setNickName(text);
                            owner.setting.nicknameView.setText(owner.setting.account.getNickName());
                            break;
                        case 10:
                            // The gender text must parse as an integer; e.g. "1" becomes 1, while
                            // a non-number throws and also skips the save.
                            owner.setting.account.setGender(Integer.valueOf(text));
                            owner.setting.updateGenderText();
                            break;
                        case 12:
                            owner.setting.account.setSignature(text);
                            owner.setting.signatureView.setText(owner.setting.account.getSignature());
                            break;
                    }

                    //保存账户信息
                    AccountStore.save(owner.setting);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
