/*
 * Toggles the face panel on the send screen. Opening hides the soft keyboard and then, after an 80
 * ms pause on the calling thread, shows the panel. Closing hides both the face and select panels
 * and asks the keyboard to show for the input field.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {
    final GroupAssistantSendActivity activity;

    PanelToggleClickListener(GroupAssistantSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        try {
            if (activity.faceLayout.getVisibility() == View.GONE) {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.faceLayout.setVisibility(View.VISIBLE);
            } else {
                activity.faceLayout.setVisibility(View.GONE);
                activity.selectLayout.setVisibility(View.GONE);
                activity.inputMethodManager.showSoftInput(activity.inputEdit, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
