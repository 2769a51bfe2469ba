/*
 * Page listener for the single-page preview whose three callbacks are empty, so paging changes no
 * state.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.support.v4.view.ViewPager;

class TakePhotoPageListener  implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * With at most one page, no other page can be selected.
     */
    @Override
    public void onPageSelected(int arg0) {

    }
    final GalleryTakePhotoActivity activity;
    TakePhotoPageListener(GalleryTakePhotoActivity activity){
        this.activity=activity;
    }
}
