/*
 * Back button handler for the group information screen: it sets the chat detail screen's static
 * needRefresh flag and then closes this screen, with any exception printed and swallowed.
 */
package com.ralnozo.yth.group;

import android.view.View;

import com.ralnozo.yth.customserver.CustomServiceListDetail;

class BackClickListener implements View.OnClickListener {
    final GroupInformationActivity owner;

    BackClickListener(GroupInformationActivity groupInformationActivity) {
        owner = groupInformationActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            CustomServiceListDetail.needRefresh = true;
            owner.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
