/*
 * Handles the send button, which also works as a panel toggle. With input present, it clears the
 * field, shows the loading layout and starts SendMessagesTask on a new thread. Otherwise it closes
 * the select panel if it is open, or opens it and hides the keyboard.
 */
package com.ralnozo.yth.group.assistant;

import android.text.TextUtils;
import android.view.View;

class SendClickListener implements View.OnClickListener {
    final GroupAssistantSendActivity activity;

    SendClickListener(GroupAssistantSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // pendingFlag blocks reentry only while this handler runs, and it is cleared before
            // the background send finishes.
            if (!activity.pendingFlag) {
                activity.pendingFlag = true;
                String text = activity.inputEdit.getText().toString().trim();
                // Both the trimmed text and the isEmptyInput flag kept by SendTextWatcher must
                // show that there is input.
                if (!TextUtils.isEmpty(text) && !activity.isEmptyInput) {
                    activity.inputEdit.setText("");
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    new Thread(new SendMessagesTask(this, text)).start();
                } else if (activity.selectLayout.getVisibility() == View.VISIBLE) {// 收起面板
                    activity.faceLayout.setVisibility(View.GONE);
                    activity.selectLayout.setVisibility(View.GONE);
                    activity.inputMethodManager.showSoftInput(
                            activity.inputEdit, 0);
                } else if (activity.selectLayout.getVisibility() == View.GONE) {// 展开面板
                    activity.selectLayout.setVisibility(View.VISIBLE);
                    activity.inputMethodManager
                            .hideSoftInputFromWindow(
                                    activity.inputEdit.getWindowToken(), 0);
                    activity.showTextInputState();
                }
                activity.pendingFlag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.pendingFlag = false;
        }
    }
}
