/*
 * Tracks the selected pager position for the activity and returns pages to image mode, stopping
 * playback, when the selection changes.
 */
package com.ralnozo.yth.customserver.photo;

import android.support.v4.view.ViewPager;

class PageChangeListener
        implements ViewPager.OnPageChangeListener {
    final GalleryActivity activity;

    PageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            activity.position = position;
            // Before the auto-play is posted, landing on the starting index leaves pages alone, so
            // the starting page keeps the video layout populatePager gave it; after that, any
            // selection resets every page.
            if (activity.delayedShown) {
                activity.releaseAllPages();
            } else {
                if (activity.position != activity.currentIndex) {
                    activity.releaseAllPages();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
