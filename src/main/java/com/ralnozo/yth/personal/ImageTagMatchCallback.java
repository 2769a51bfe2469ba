/*
 * Applies the same tag check as AvatarLoadCallback but for the personal fragment: a bitmap is
 * applied only while the view's current tag still equals the tag passed as extras[0].
 */
package com.ralnozo.yth.personal;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

/**
 * 行为说明：
 * 1.就是一个回调工具
 */
class ImageTagMatchCallback implements ImageLoader.BitmapReadyCallback {
    //主类引用
    final PersonalMainView fragment;

    /**
     * 入口
     */
    ImageTagMatchCallback(PersonalMainView personalMainView) {
        this.fragment = personalMainView;
    }

    /**
     * 主方法入口
     */
    @Override
    public void onBitmapReady(ImageView targetView, Bitmap bitmap, Object... extras) {
        // A null view, bitmap or tag ends the callback without touching the view, so a stale or
        // failed load leaves the previous image showing.
        if (targetView == null || bitmap == null) return;

        String boundTag = (String) extras[0];
        if (boundTag == null) return;

        if (boundTag.equals((String) targetView.getTag())) {
            targetView.setImageBitmap(bitmap);
        }
    }
}
