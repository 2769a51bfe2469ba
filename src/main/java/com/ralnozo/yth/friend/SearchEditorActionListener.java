/*
 * Lets the keyboard's search action or the Enter key start the search by clicking confirmLayout.
 */
package com.ralnozo.yth.friend;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FriendAddSearch search;

    SearchEditorActionListener(FriendAddSearch search) {
        this.search = search;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        try {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                // An IME action arrives with a null event and clicks at once. For a hardware Enter
                // key only the key-down clicks, but the key-up is still consumed, so it triggers
                // nothing else.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search.confirmLayout.performClick();
                }
                return true;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return false;
    }
}
