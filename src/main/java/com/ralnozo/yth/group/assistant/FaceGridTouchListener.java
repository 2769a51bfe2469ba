/*
 * Touch handler for the emoji grids. It consumes move events so a drag does not scroll the grid,
 * and lets every other action through so taps still reach the cells.
 */
package com.ralnozo.yth.group.assistant;

import android.view.MotionEvent;
import android.view.View;

class FaceGridTouchListener implements View.OnTouchListener
{
	final GroupAssistantSendActivity activity;

	FaceGridTouchListener(GroupAssistantSendActivity sendActivity)
	{
		activity = sendActivity;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
