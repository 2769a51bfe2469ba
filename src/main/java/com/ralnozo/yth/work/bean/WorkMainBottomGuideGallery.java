/*
 * Gallery for the bottom guide images that turns a fling into a one-item step and reports touch
 * activity to the linked WorkView. A fling sends a DPAD key code, moves away from position 0, and
 * schedules a BottomGuideResetTask that clears bottomIdle. Any scroll sets bottomScrollTask.ready
 * to false, so setImageActivity must be called first.
 */
package com.ralnozo.yth.work.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.ralnozo.yth.work.WorkView;

import java.util.Timer;

public class WorkMainBottomGuideGallery extends Gallery {

	WorkView imageActivity;
	private Timer resetTimer;
	public WorkMainBottomGuideGallery(Context context){
		super(context);
	}
	public WorkMainBottomGuideGallery(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	public WorkMainBottomGuideGallery(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
	}
	public void setImageActivity(WorkView imageActivity) {
		this.imageActivity = imageActivity;
	}
	/**
	 * 
	 * 根据手势左右滚动，从第一张图向左还是从最后一张图向右
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		int kcode = isFlingRight(e1, e2) ?  KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		this.onKeyDown(kcode, null);
		int position = this.getSelectedItemPosition();
		// With 3 images, position 0 jumps to 3. That shows the same image, since 3 % 3 is 0, but
		// leaves room to step left again.
		if(position == 0){
			this.setSelection(GuideImages.getBottomImages().size());
		}
		
		// One shared Timer clears bottomIdle 3000 ms after each fling.
		if (resetTimer == null) {
			resetTimer = new Timer();
		}
		resetTimer.schedule(new BottomGuideResetTask(this),3000);
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (resetTimer != null) {
			// A cancelled Timer rejects new tasks, so it is set to null and the next fling creates
			// a fresh one.
			resetTimer.cancel();
			resetTimer = null;
		}
		super.onDetachedFromWindow();
	}
	
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2){
		return e2.getX() > e1.getX();
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		this.imageActivity.bottomScrollTask.ready = false;
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
