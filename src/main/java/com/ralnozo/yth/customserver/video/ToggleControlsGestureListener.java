/*
 * Turns gestures on the multi-party call screen into show/hide toggles for the header, bottom bar,
 * close button and renderer container. The activity's audioEnabled flag acts as visibility state
 * for double tap and videoEnabled for single tap. Both handlers return the superclass result,
 * which is false.
 */
package com.ralnozo.yth.customserver.video;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ToggleControlsGestureListener extends GestureDetector.SimpleOnGestureListener {

	final MultVidoeChatActivity activity;

	ToggleControlsGestureListener(MultVidoeChatActivity activity){
		this.activity = activity;
	}

	//双击事件
	public boolean onDoubleTap(MotionEvent paramAnonymousMotionEvent) {
		// 控件显示时隐藏，隐藏时显示
		if (this.activity.audioEnabled) {
			// When shown, a double tap hides all four views, including the renderer container.
			if (activity.bottomLayout.getVisibility()!= View.GONE) {
				activity.bottomLayout.setVisibility(View.GONE);
			}
			if (activity.headLayout.getVisibility() != View.GONE) {
				activity.headLayout.setVisibility(View.GONE);
			}
			if (activity.renderContainer.getVisibility() != View.GONE) {
				activity.renderContainer.setVisibility(View.GONE);
			}
			if (activity.closeButton.getVisibility()!= View.GONE) {
				activity.closeButton.setVisibility(View.GONE);
			}
			// The flag flips after the views change, so the next double tap does the opposite.
			activity.audioEnabled = false;
		} else {
			// When hidden, a double tap brings all four views back.
			if (activity.bottomLayout.getVisibility()== View.GONE) {
				activity.bottomLayout.setVisibility(View.VISIBLE);
			}
			if (activity.headLayout.getVisibility() == View.GONE) {
				activity.headLayout.setVisibility(View.VISIBLE);
			}
			if (activity.renderContainer.getVisibility() == View.GONE) {
				activity.renderContainer.setVisibility(View.VISIBLE);
			}
			if (activity.closeButton.getVisibility()== View.GONE) {
				activity.closeButton.setVisibility(View.VISIBLE);
			}
			activity.audioEnabled = true;
		}
		return super.onDoubleTap(paramAnonymousMotionEvent);
	}


	//单击事件
	public boolean onSingleTapConfirmed(MotionEvent paramAnonymousMotionEvent) {
		// A single tap always brings the renderer container back, whichever way the bars are
		// toggled.
		if (activity.renderContainer.getVisibility() == View.GONE) {
			activity.renderContainer.setVisibility(View.VISIBLE);
		}
		// Toggles only the bars and the close button; the renderer container is left visible.
		if (activity.videoEnabled) {
			if (activity.bottomLayout.getVisibility() != View.GONE) {
				activity.bottomLayout.setVisibility(View.GONE);
			}
			if (activity.headLayout.getVisibility() != View.GONE) {
				activity.headLayout.setVisibility(View.GONE);
			}
			if (activity.closeButton.getVisibility() != View.GONE) {
				activity.closeButton.setVisibility(View.GONE);
			}
			activity.videoEnabled = false;
		} else {
			if (activity.bottomLayout.getVisibility() == View.GONE) {
				activity.bottomLayout.setVisibility(View.VISIBLE);
			}
			if (activity.headLayout.getVisibility() == View.GONE) {
				activity.headLayout.setVisibility(View.VISIBLE);
			}
			if (activity.closeButton.getVisibility() == View.GONE) {
				activity.closeButton.setVisibility(View.VISIBLE);
			}
			activity.videoEnabled = true;
			// Also marks the double-tap state as shown, so a following double tap hides
			// everything, renderer container included.
			activity.audioEnabled = true;
		}
		return super.onSingleTapConfirmed(paramAnonymousMotionEvent);
	}
}
