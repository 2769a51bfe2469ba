/*
 * On click, opens FileRecordActivity for this one-to-one chat, passing isGroupChat false and the
 * friend id. It uses startActivity, so no result comes back to the detail screen, and errors are
 * only printed.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.customserver.filerecord.FileRecordActivity;

class OpenFileRecordClickListener implements View.OnClickListener {
    final CustomServiceListDetailInfo info;

    OpenFileRecordClickListener(CustomServiceListDetailInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(info, FileRecordActivity.class);
            intent.putExtra("isGroupChat", false);
            intent.putExtra("friendid", info.friendId);
            info.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
