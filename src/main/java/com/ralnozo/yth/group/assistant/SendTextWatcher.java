/*
 * Keeps the send screen in step with the input text. Empty trimmed text shows the select icon on
 * the button and sets isEmptyInput; any other text shows the send icon and clears it. Only
 * afterTextChanged does any work.
 */
package com.ralnozo.yth.group.assistant;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnozo.yth.R;
import com.ralnozo.yth.util.EmojiUtils;

class SendTextWatcher implements TextWatcher {
    final GroupAssistantSendActivity activity;

    SendTextWatcher(GroupAssistantSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            String input = s.toString().trim();
            if (TextUtils.isEmpty(input)) {
                activity.selectButton
                        .setBackgroundResource(R.drawable.custom_service_detail_bottom_select);
                activity.isEmptyInput = true;
            } else {
                activity.selectButton.setBackgroundResource(R.drawable.custom_service_detail_bottom_send);
                activity.isEmptyInput = false;
                // Over 2000 characters, the trimmed text is cut to 2000, re-rendered with emoji
                // and the cursor moved to the end. That setText fires afterTextChanged again,
                // which then sees at most 2000 characters.
                if (input.length() > 2000) { // 超过上限
                    activity.showToastOnActivity("超过输入上限");
                    input = input.substring(0, 2000);
                    activity.inputEdit.setText(EmojiUtils.parseEmoji(
                            activity, input, true));
                    activity.inputEdit.setSelection(input.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
