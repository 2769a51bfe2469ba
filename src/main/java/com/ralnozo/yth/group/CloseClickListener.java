/*
 * Click handler that closes the group list screen it was built with and sets no result.
 */
package com.ralnozo.yth.group;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final GroupMainActivity owner;

    CloseClickListener(GroupMainActivity groupMainActivity) {
        owner = groupMainActivity;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
