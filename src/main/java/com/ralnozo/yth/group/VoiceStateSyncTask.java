/*
 * Background job that sends the current group's selected state to the server: 1 when selected and
 * 0 otherwise, read when the job runs. The reply is ignored.
 */
package com.ralnozo.yth.group;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

class VoiceStateSyncTask implements Runnable {
    final VoiceToggleListener owner;

    VoiceStateSyncTask(VoiceToggleListener voiceToggleListener) {
        owner = voiceToggleListener;
    }

    @Override
    public void run() {
        int state = 0;
        if (GroupInformationActivity.currentGroup.isSelected()) {
            state = 1;
        }
        String url = "Chat/DoSetUserGroupChatState?userid=" + AccountStore.getCurrent().getId()
                + "&groupid=" + GroupInformationActivity.currentGroup.getGroupId() + "&state=" + state;
        ApiClient.fetchApiAgain(url);
    }
}
