/*
 * Opens the chat screen for the tapped entry in the group list and marks the launch as a group
 * chat.
 */
package com.ralnozo.yth.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.customserver.CustomServiceListDetail;
import com.ralnozo.yth.group.list.GroupInfo;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupMainActivity owner;

    GroupItemClickListener(GroupMainActivity groupMainActivity) {
        owner = groupMainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes straight into the activity's groups list, so that list must be in
            // the same order as the adapter's rows.
            GroupInfo chatGroup = owner.groups.get(position);
            Intent serviceIntent = new Intent(owner, CustomServiceListDetail.class);
            serviceIntent.putExtra("isGroupChat", true);
            // The group id string is parsed to an Integer. A non-numeric id throws
            // NumberFormatException, which the catch swallows, so nothing opens.
            serviceIntent.putExtra("userid", Integer.valueOf(chatGroup.getGroupId()));
            // The nickname extra is the value the group keeps under getGroupAvatar, the same field
            // the rename flow writes the new name into.
            serviceIntent.putExtra("toNickName", chatGroup.getGroupAvatar());
            owner.startActivity(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
