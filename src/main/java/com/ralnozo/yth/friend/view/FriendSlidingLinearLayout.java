/*
 * A LinearLayout whose touch interception just defers to the superclass; it has only the
 * attribute-set constructor used when inflating from XML.
 */
package com.ralnozo.yth.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class FriendSlidingLinearLayout extends LinearLayout {

	public FriendSlidingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		return super.onInterceptTouchEvent(ev);
	}

}
