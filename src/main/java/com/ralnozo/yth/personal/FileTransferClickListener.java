/*
 * Opens a one-to-one chat screen whose peer id is the current user's own id, titled with the file
 * transfer string resource.
 */
package com.ralnozo.yth.personal;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.CustomServiceListDetail;

class FileTransferClickListener implements View.OnClickListener {
    //主类引用
    final PersonalAssistantActivity activity;

    /**
     * 入口
     */
    FileTransferClickListener(PersonalAssistantActivity personalAssistantActivity) {
        this.activity = personalAssistantActivity;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CustomServiceListDetail.class);
        intent.putExtra("isGroupChat", false);
        // Integer.valueOf stores the id as an Integer extra; with no catch here, a failure reading
        // the account reaches the click dispatcher.
        intent.putExtra("userid", Integer.valueOf(AccountStore.getCurrent().getId()));
        intent.putExtra("toNickName", activity.getResources().getString(R.string.file_transfer));
        activity.startActivity(intent);
    }
}
