/*
 * Handles taps on friend rows in FriendListView. Tapping the current user's own entry opens a chat
 * with that user, titled as file transfer; tapping any other entry starts a profile lookup through
 * requestFriendInfo.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.CustomServiceListDetail;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendListView owner;

    FriendItemClickListener(FriendListView listView) {
        owner = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The list header takes position 0, so row position p maps to friendList index p - 1.
            UserInfo item = owner.friendList.get(position - 1);
            if (item.getRank() == 1) {
                item = owner.friendList.get(position);
            }
            // Ids are compared with TextUtils.equals, so a null id does not throw here.
            if (TextUtils.equals(item.getId(), AccountStore.getCurrent().getId())) {
                Intent intent = new Intent(owner.context, CustomServiceListDetail.class);
                intent.putExtra("isGroupChat", false);
                // The current account id is passed as an Integer, so a non-numeric id throws, the
                // exception is caught and the tap does nothing.
                intent.putExtra("userid", Integer.valueOf(AccountStore.getCurrent().getId()));
                intent.putExtra("toNickName", owner.getResources().getString(R.string.file_transfer));
                owner.context.startActivity(intent);
            } else {
                owner.requestFriendInfo(item.getId());
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
