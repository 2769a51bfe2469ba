package com.ralnozo.yth.selectphoto.activity;

import android.app.Activity;
import android.view.View;

/**
 * Confirms the selection: the photos stay in the static selection list, and RESULT_OK unwinds
 * the picker screens.
 */
class ShowAllOkListener implements View.OnClickListener {
    final ShowAllPhoto activity;

    ShowAllOkListener(ShowAllPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
