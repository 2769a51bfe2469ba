/*
 * Closes the member picker on click without setting a result.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MultAudioSelectMemberActivity activity;

    CancelClickListener(MultAudioSelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
