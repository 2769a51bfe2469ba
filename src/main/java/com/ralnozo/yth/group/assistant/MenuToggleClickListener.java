/*
 * Switches the send screen between input modes. When the bottom edit area is visible it changes to
 * voice input mode; otherwise it returns to the text input state.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
    final GroupAssistantSendActivity activity;

    MenuToggleClickListener(GroupAssistantSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        try {
            if (activity.bottomEditLayout.getVisibility() == View.VISIBLE) {
                activity.showVoiceInputMode();
            } else {
                activity.showTextInputState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
