/*
 * Starts SelectionSubmitTask on a background thread on click; isSelecting is set first, so further
 * clicks are ignored until that task clears it.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final MultAudioSelectMemberActivity activity;

    SubmitClickListener(MultAudioSelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.isSelecting) {
            this.activity.isSelecting = true;
            new Thread(new SelectionSubmitTask(this)).start();
        }
    }
}
