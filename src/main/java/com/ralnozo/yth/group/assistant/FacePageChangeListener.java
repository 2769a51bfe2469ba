/*
 * Keeps the activity's facePageIndex equal to the selected emoji page, which FaceItemClickListener
 * uses to turn a cell position into a faceKeys index. Scroll callbacks are ignored.
 */
package com.ralnozo.yth.group.assistant;

import android.support.v4.view.ViewPager;

class FacePageChangeListener implements ViewPager.OnPageChangeListener
{
	final GroupAssistantSendActivity activity;

	FacePageChangeListener(GroupAssistantSendActivity sendActivity)
	{
		activity = sendActivity;
	}

	@Override
	public void onPageSelected(int position)
	{
		activity.facePageIndex = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// nothing
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// nothing
	}
}
