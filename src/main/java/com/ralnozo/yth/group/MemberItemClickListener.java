/*
 * Handles taps on the group information member grid. A member cell opens that user's detail, and
 * the cell after the last member opens friend selection in add mode. For the creator, the cell
 * after that opens the delete list.
 */
package com.ralnozo.yth.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.model.UserInfo;

//点击调转到个人中心详情
class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final GroupInformationActivity owner;

    MemberItemClickListener(GroupInformationActivity groupInformationActivity) {
        owner = groupInformationActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (owner.isCreator) {
                // For the creator, the grid has two extra cells after n members. Example: 4
                // members gives positions 0 to 3 for people, 4 for add and 5 for delete.
                if (position == owner.members.size() + 1) {
                    Intent deleteIntent = new Intent(owner, GroupDeleteListActivity.class);
                    deleteIntent.putExtra("groupid", GroupInformationActivity.currentGroup.getGroupId());
                    // Request code 2 for delete and 1 for add tell the activity which screen a
                    // result comes back from.
                    owner.startActivityForResult(deleteIntent, 2);
                } else if (position == owner.members.size()) {
                    Intent addIntent = new Intent(owner, GroupSelectListActivity.class);
                    addIntent.putExtra("isAddFriend", true);
                    addIntent.putExtra("groupid", GroupInformationActivity.currentGroup.getGroupId());
                    owner.startActivityForResult(addIntent, 1);
                } else {
                    owner.openUserDetail(owner.members.get(position).getId());
                }
            } else {
                // Other members get only the add cell, at position n.
                if (position == owner.members.size()) {
                    Intent addIntent = new Intent(owner, GroupSelectListActivity.class);
                    addIntent.putExtra("isAddFriend", true);
                    addIntent.putExtra("groupid", GroupInformationActivity.currentGroup.getGroupId());
                    owner.startActivityForResult(addIntent, 1);
                } else {
                    owner.openUserDetail(owner.members.get(position).getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
