/*
 * Clickable text span in a message row. It draws in the red title colour without an underline.
 * When tapped, it asks in a dialog whether to send a verification request to the given user.
 * Confirming hands the user and dialog to ConfirmClickListener, which starts the network request.
 */
package com.ralnozo.yth.customserver;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.util.CustomDialog;

class ConfirmSendSpan extends ClickableSpan {
	final MessageViewHolder outer;
	private final UserInfo model;

	ConfirmSendSpan(MessageViewHolder messageViewHolder, UserInfo model) {
		this.outer = messageViewHolder;
		this.model = model;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		try {
			// The colour comes from the holder's context. If the resource lookup fails, the
			// exception is logged and the paint keeps its default colour.
			paint.setColor(outer.context.getResources().getColor(R.color.red_title));
			paint.setUnderlineText(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		try {
			// The prompt puts the user's nickname between two fixed phrases. The two labels are
			// the cancel and send buttons.
			CustomDialog dialog = new CustomDialog(outer.context, "是否向" + model.getNickName() + "发送同事验证", "取消", "发送");
			// With this off, the dialog closes only through its buttons, or through the dismiss
			// call in the result task.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnConfirmListener(new ConfirmClickListener(this, model, dialog));
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
