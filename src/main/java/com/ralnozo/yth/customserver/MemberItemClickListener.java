/*
 * Handles taps on the member list. The position right after the last member opens
 * GroupSelectListActivity in single-chat add mode with the friend id. Any other position opens
 * that member's profile in FriendPersinalInformation. Both activities start for result with
 * request code 5.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.friend.FriendPersinalInformation;
import com.ralnozo.yth.group.GroupSelectListActivity;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final CustomServiceListDetailInfo info;

    MemberItemClickListener(CustomServiceListDetailInfo info) {
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        try {
            // An index equal to members.size() is the extra cell after the members; for example,
            // with 3 members it is index 3.
            if (index == info.members.size()) {
                Intent intent = new Intent(info, GroupSelectListActivity.class);
                intent.putExtra("isAddFriend", false);
                intent.putExtra("singleChatAddFriend", true);
                intent.putExtra("singleChatFriendID", info.friendId);
                info.startActivityForResult(intent, 5);
            } else {
                UserInfo member = info.members.get(index);
                // The member is passed through a static field rather than the intent, so it must
                // be set before the activity starts.
                FriendPersinalInformation.currentFriend = member;
                Intent intent = new Intent(info, FriendPersinalInformation.class);
                intent.putExtra("isFromListDetail", true);
                info.startActivityForResult(intent, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
