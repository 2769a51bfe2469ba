/*
 * Gallery for the top guide images. Each fling becomes a single-item step through a DPAD key code,
 * position 0 is moved to the image count, and a TopGuideResetTask is scheduled to clear topIdle on
 * the linked WorkView. Scrolling sets topScrollTask.ready to false, so setImageActivity must be
 * called before any touch input.
 */
package com.ralnozo.yth.work.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.ralnozo.yth.work.WorkView;

import java.util.Timer;

public class WorkMainTopGuideGallery extends Gallery{
	
	WorkView imageActivity ;
	private Timer resetTimer;
	public WorkMainTopGuideGallery(Context context) {
		super(context);
	}
	public WorkMainTopGuideGallery(Context context,AttributeSet set){
		super(context, set);
	}
	public WorkMainTopGuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
		// Dragging rightward moves to the previous item, and dragging leftward moves to the next.
		int kcode = isFlingRight(e1, e2) ?  KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		this.onKeyDown(kcode, null);
		int position = this.getSelectedItemPosition();
		// For example, with 4 images position 0 jumps to 4. That is the same image, since 4 % 4 is
		// 0, so a step to the left stays possible.
		if(position == 0){
			this.setSelection(GuideImages.getTopImages().size());
		}
		
		// One shared Timer clears topIdle 3000 ms after each fling.
		if(resetTimer == null){
			resetTimer = new Timer();
		}
		resetTimer.schedule(new TopGuideResetTask(this),3000);
		return true;
	}
	
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2){
		return e2.getX() > e1.getX();
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		this.imageActivity.topScrollTask.ready = false;
		return super.onScroll(e1, e2, distanceX, distanceY);
	}


	
}
