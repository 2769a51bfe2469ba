/*
 * Text view that turns its whole text into one link to a given URL, and keeps a long press from
 * also opening that link: performLongClick sets a flag that onTouchEvent uses to swallow the next
 * finger-up event.
 */
package com.ralnozo.yth.business;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AutoLinkTextView extends TextView {

	/**
	 * Set by performLongClick and cleared by the first ACTION_UP after it.
	 */
	private boolean longClickPressed = false;

	public AutoLinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLinkTextView(Context context) {
		super(context);
	}

	public void setLinkedText(String text, Context context, String url) {
		try {
			SpannableStringBuilder spanText = new SpannableStringBuilder(text);
			// The span carries the URL, not the shown text, so the label can differ from the
			// address that opens.
			ClickableSpan clickable = new AutoLinkSpan(this, context, url);
			spanText.setSpan(clickable, 0, text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			setLinksClickable(true);
			// LinkMovementMethod routes touches to the span's onClick; without it the span is
			// drawn but never clicked.
			setMovementMethod(LinkMovementMethod.getInstance());
			setText(spanText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean performLongClick() {
		longClickPressed = true;
		return super.performLongClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true before super hides this up event from the movement method, so the span's
		// onClick does not fire.
		if (event.getAction() == MotionEvent.ACTION_UP && longClickPressed) {
			longClickPressed = false;
			return true;
		}
		return super.onTouchEvent(event);
	}

}
