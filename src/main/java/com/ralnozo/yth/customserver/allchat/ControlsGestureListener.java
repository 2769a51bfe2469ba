/*
 * Turns taps on the video chat screen into visibility changes. audioEnabled tracks whether the
 * full set of controls is shown, and videoEnabled tracks whether the bars and close button are
 * shown.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ControlsGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Double tap shows or hides all controls, single tap shows or hides the bars.
	 */
	ControlsGestureListener(MultAllVideoChatActivity mgvc) {
		activity = mgvc;
	}

	final MultAllVideoChatActivity activity;

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// When audioEnabled is true, any of the four views not yet GONE is hidden, including the
		// video container.
		if (activity.audioEnabled) {
			if (activity.bottomLayout.getVisibility() != View.GONE) {
				activity.bottomLayout.setVisibility(View.GONE);
			}
			if (activity.headLayout.getVisibility() != View.GONE) {
				activity.headLayout.setVisibility(View.GONE);
			}
			if (activity.videoContainer.getVisibility() != View.GONE) {
				activity.videoContainer.setVisibility(View.GONE);
			}
			if (activity.closeButton.getVisibility() != View.GONE){
				activity.closeButton.setVisibility(View.GONE);
			}
			// This branch leaves videoEnabled alone. After a double-tap hide, the next single tap
			// still follows videoEnabled's last value.
			activity.audioEnabled = false;
		} else {
			if (activity.bottomLayout.getVisibility() == View.GONE) {
				activity.bottomLayout.setVisibility(View.VISIBLE);
			}
			if (activity.headLayout.getVisibility() == View.GONE) {
				activity.headLayout.setVisibility(View.VISIBLE);
			}
			if (activity.videoContainer.getVisibility() == View.GONE) {
				activity.videoContainer.setVisibility(View.VISIBLE);
			}
			if (activity.closeButton.getVisibility() == View.GONE){
				activity.closeButton.setVisibility(View.VISIBLE);
			}
			
			// The show branch makes all four views visible again.
			activity.audioEnabled = true;
		}
		// SimpleOnGestureListener returns false here, so this result does not mark the event
		// consumed.
		return super.onDoubleTap(e);
	}
	

	
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		
		
		// Every single tap first brings back a hidden video container. This makes it the way back
		// after a double tap hid everything.
		if (activity.videoContainer.getVisibility() == View.GONE) {
			activity.videoContainer.setVisibility(View.VISIBLE);
		}
		// Trace from both flags true: a single tap hides the bars and clears videoEnabled. A
		// double tap then sees audioEnabled still true and hides the container as well. The next
		// single tap shows the container and the bars and sets both flags true again.
		if (activity.videoEnabled){
			if (activity.bottomLayout.getVisibility() != View.GONE) {
				activity.bottomLayout.setVisibility(View.GONE);
			}
			if (activity.headLayout.getVisibility() != View.GONE) {
				activity.headLayout.setVisibility(View.GONE);
			}
			if (activity.closeButton.getVisibility() != View.GONE){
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
			if (activity.closeButton.getVisibility() == View.GONE){
				activity.closeButton.setVisibility(View.VISIBLE);
			}
			activity.videoEnabled = true;
			// audioEnabled is set because the controls are visible again, so the following double
			// tap hides them instead of trying to show them.
			activity.audioEnabled = true;
		}
		return super.onSingleTapConfirmed(e);
	}



}
