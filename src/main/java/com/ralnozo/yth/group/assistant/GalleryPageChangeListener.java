/*
 * Page change listener for GalleryActivity whose callbacks all do nothing; it holds the activity
 * reference but reads nothing from it.
 */
package com.ralnozo.yth.group.assistant;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener
{
	final GalleryActivity activity;

	GalleryPageChangeListener(GalleryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position)
	{
		// nothing
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels)
	{
		// nothing
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// nothing
	}
}
