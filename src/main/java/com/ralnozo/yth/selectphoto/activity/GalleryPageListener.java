/*
 * Forwards page selection to GalleryActivity.showPage so the header count and select button follow
 * swipes; scroll callbacks are ignored.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.support.v4.view.ViewPager;

class GalleryPageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        try {
            // An exception here, such as an index outside photos, is printed rather than thrown
            // into the pager.
            GalleryActivity.showPage(activity, page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final GalleryActivity activity;
    GalleryPageListener(GalleryActivity activity){
        this.activity=activity;
    }

}
