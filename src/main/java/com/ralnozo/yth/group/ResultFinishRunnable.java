/*
 * UI-thread end of the message load. It sets RESULT_OK only when the server returned at least one
 * record, then finishes the activity in every case.
 */
package com.ralnozo.yth.group;

import android.app.Activity;

import org.json.JSONArray;

class ResultFinishRunnable implements Runnable {
    final ChatMessageLoader owner;
    private final JSONArray array;

    ResultFinishRunnable(ChatMessageLoader owner, JSONArray array) {
        this.owner = owner;
        this.array = array;
    }

    @Override
    public void run() {
        if (array.length() != 0)
            owner.owner.parent.activity.setResult(Activity.RESULT_OK);
        owner.owner.parent.activity.finish();
    }
}
