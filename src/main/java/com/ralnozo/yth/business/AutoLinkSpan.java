/*
 * Clickable span over an AutoLinkTextView's text; a click posts a LinkClickRunnable to the
 * activity's UI thread, which opens the stored URL.
 */
package com.ralnozo.yth.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class AutoLinkSpan extends ClickableSpan {

	private final Context context;
	private final String text;
	AutoLinkTextView view;

	AutoLinkSpan(AutoLinkTextView view, Context context, String text) {
		this.view = view;
		this.context = context;
		this.text = text;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
	}

	@Override
	public void onClick(View widget) {
		try {
			// The cast requires the context to be an Activity; any other context throws here, the
			// exception is printed and no page opens.
			Activity act = (Activity) context;
			Runnable runnable = new LinkClickRunnable(this, text, context);
			act.runOnUiThread(runnable);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
