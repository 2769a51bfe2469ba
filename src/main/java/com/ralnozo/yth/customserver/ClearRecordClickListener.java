/*
 * On click, clears one friend's chat locally: it updates the message store flag for that friend,
 * empties the messages of the first matching session, and finishes the activity with RESULT_OK.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;
import android.view.View;

class ClearRecordClickListener implements View.OnClickListener {
    final CustomServiceListDetailInfo info;

    ClearRecordClickListener(CustomServiceListDetailInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        try {
            info.messageStore.updateFlag(info.friendId, info.flag);

            int idx = -1;
            for (int i = 0; i < info.sessions.size(); i++) {
                if (((ChatSession) info.sessions.get(i)).matches(Integer.valueOf(info.friendId).intValue(), info.flag)) {
                    idx = i;
                    break;
                }
            }
            // When no session matches, idx stays -1 and only the store is changed.
            if (idx >= 0) {
                ((ChatSession) info.sessions.get(idx)).getMessages().clear();
            }
            info.setResult(Activity.RESULT_OK);
            info.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
