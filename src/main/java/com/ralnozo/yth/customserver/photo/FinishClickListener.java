/*
 * Closes the hosting activity on click; GalleryPage sets it on its photo view, whose context is
 * the GalleryActivity that built the page, and a failed cast is printed and ignored.
 */
package com.ralnozo.yth.customserver.photo;

import android.view.View;

import com.ralnozo.yth.business.BaseActivity;

class FinishClickListener
        implements View.OnClickListener {
    final GalleryPage page;

    FinishClickListener(GalleryPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        try {
            ((BaseActivity) page.context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
