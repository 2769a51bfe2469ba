/*
 * Runs off the UI thread after confirm. In add-friend mode it pushes an invite for the picked
 * members and returns their ids to the caller. Otherwise it starts a new chat on the UI thread.
 * isBusy is cleared at the end in both cases.
 */
package com.ralnozo.yth.customserver.allchat;

import android.app.Activity;
import android.content.Intent;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.push.PushService;

class SendSelectedRunnable implements Runnable {
    final ConfirmClickListener listener;

    SendSelectedRunnable(ConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.activity.isAddFriendMode) {
            sendSelectedIds();
        } else {
            startChatOnUi();
        }
        this.listener.activity.isBusy = false;
    }

    private void sendSelectedIds() {
        try {
            String idString = "";
            for (int i = 0; i < this.listener.activity.pickedMembers.size(); i++) {
                // Each id gets a comma in front, so ids 7 and 9 give ",7,9".
                idString = idString + "," + this.listener.activity.pickedMembers.get(i).getId();
            }
            // Removing the first comma turns ",7,9" into "7,9"; with nothing picked the string
            // stays empty.
            String finalIds = idString.replaceFirst(",", "");
            // Audio chats send 0554 with the audio room id, and video chats send 0514 with the
            // video room id and a true flag.
            if (this.listener.activity.isAudioChat) {
                PushService.sendMessage("0554", AccountStore.getCurrent().getId(), finalIds, "", "", finalIds, MultAllAudioChatActivity.roomId);
            } else {
                PushService.sendMessage("0514", AccountStore.getCurrent().getId(), finalIds, "", "", finalIds, MultAllVideoChatActivity.roomId, true);
            }
            // The joined ids go back to the caller under "ids" with RESULT_OK.
            Intent data = new Intent();
            data.putExtra("ids", finalIds);
            this.listener.activity.setResult(Activity.RESULT_OK, data);
            this.listener.activity.finish();
        } catch (Exception e) {
            // If the send fails, no result is set and the picker stays open.
            e.printStackTrace();
        }
    }

    private void startChatOnUi() {
        try {
            this.listener.activity.runOnUiThread(new StartChatRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
