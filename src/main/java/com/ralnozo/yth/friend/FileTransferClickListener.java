/*
 * Opens the chat detail screen, when the bound view is clicked, as a one-to-one conversation with
 * the current account's own id, titled with the file-transfer string.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.CustomServiceListDetail;

class FileTransferClickListener implements View.OnClickListener {
    final FriendListView fragment;

    FileTransferClickListener(FriendListView fl) {
        fragment = fl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, CustomServiceListDetail.class);
        intent.putExtra("isGroupChat", false);
        // The chat target is the signed-in account itself, not another user.
        intent.putExtra("userid", Integer.valueOf(AccountStore.getCurrent().getId()));
        intent.putExtra("toNickName", fragment.getResources().getString(R.string.file_transfer));
        fragment.context.startActivity(intent);
    }
}
