/*
 * Closes the friend search screen when its back control is tapped.
 */
package com.ralnozo.yth.friend;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final FriendAddSearch search;

    SearchBackClickListener(FriendAddSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        search.finish();
    }
}
