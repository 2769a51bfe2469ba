/*
 * Does the picker's submit work off the UI thread. In add mode it joins the checked members' ids,
 * pushes code 0454 with them and the room id, returns them under the ids extra and finishes.
 * Otherwise it posts StartChatTask to the UI thread.
 */
package com.ralnozo.yth.customserver.audio;

import android.app.Activity;
import android.content.Intent;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class SelectionSubmitTask implements Runnable {
    final SubmitClickListener owner;

    SelectionSubmitTask(SubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.activity.isAddFriend) {
            pushSelectedMembers();
        } else {
            startChatOnUi();
        }
        // Clearing isSelecting lets submit work again; in the start-chat case this happens before
        // the posted task runs, and it also happens after a caught failure.
        this.owner.activity.isSelecting = false;
    }

    private void pushSelectedMembers() {
        try {
            String memberIds = "";
            for (int i = 0; i < this.owner.activity.checkedMembers.size(); i++) {
                memberIds = String.valueOf(memberIds) + "," + this.owner.activity.checkedMembers.get(i).getId();
            }
            // Each id gets a leading comma, so removing the first one turns ids a and b from
            // ',a,b' into 'a,b'; with none checked the string stays empty.
            String participantIds = memberIds.replaceFirst(",", "");
            PushService.sendMessage("0454", AccountStore.getCurrent().getId(), participantIds, this.owner.activity.groupId, "", participantIds, MultAudioChatActivity.roomId);
            Intent result = new Intent();
            result.putExtra("ids", participantIds);
            this.owner.activity.setResult(Activity.RESULT_OK, result);
            this.owner.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startChatOnUi() {
        try {
            this.owner.activity.runOnUiThread(new StartChatTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
