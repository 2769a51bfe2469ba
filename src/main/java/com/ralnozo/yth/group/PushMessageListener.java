/*
 * Watches push traffic while the group selection screen is open and closes that screen when a
 * packet concerns its group. The raw text holds several packets joined by a delimiter, and each
 * packet is checked by its four-character code prefix. The close is posted to the UI thread.
 */
package com.ralnozo.yth.group;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

class PushMessageListener implements MessageListener {
    final GroupSelectListActivity owner;

    PushMessageListener(GroupSelectListActivity groupSelectListActivity) {
        owner = groupSelectListActivity;
    }

    @Override
    public void onMessage(String serverResps) {
        try {
            // Dropping the first delimiter before splitting keeps an empty first element out when
            // the text starts with the delimiter.
            String response = serverResps.replaceFirst("ぼ∨", "");
            String[] responses = response.split("ぼ∨");
            for (int i = 0; i < responses.length; i++) {
                String temp = responses[i];
                if (temp.startsWith("1211")) {
                    // Group ids are read by byte position through PacketUtils and compared as
                    // strings with the screen's groupId.
                    String groupId = PacketUtils.trimmedSubstringByBytes(temp, 24, 20);
                    if (TextUtils.equals(owner.groupId, groupId)) {
                        owner.runOnUiThread(new GroupDissolvedRunnable(this));
                    }
                    continue;
                }
                // For 1212 packets the close is skipped when the operator field equals the current
                // user's id.
                if (temp.startsWith("1212")) {
                    String operator = PacketUtils.trimmedSubstringByBytes(temp, 4, 20);
                    if (!TextUtils.equals(operator, AccountStore.getCurrent().getId())) {
                        String groupId = PacketUtils.trimmedSubstringByBytes(temp, 24, 20);
                        if (TextUtils.equals(owner.groupId, groupId)) {
                            owner.runOnUiThread(new GroupRemovedRunnable(this));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
