/*
 * Receives a loaded bitmap for the information settings screen and shows it only if the target
 * view is still bound to the same image tag the load was started with.
 */
package com.ralnozo.yth.personal;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class AvatarLoadCallback implements ImageLoader.BitmapReadyCallback {
    //主类引用
    final PersonalInformationSetting setting;

    /**
     * 入口
     */
    AvatarLoadCallback(PersonalInformationSetting personalInformationSetting) {
        this.setting = personalInformationSetting;
    }

    /**
     * 方法主体
     */
    @Override
    public void onBitmapReady(ImageView targetView, Bitmap bitmap, Object... extras) {
        if (targetView == null || bitmap == null) return;

        // extras[0] carries that tag; e.g. a load begun for "a.jpg" that finishes after the view
        // was re-tagged "b.jpg" is dropped.
        String boundTag = (String) extras[0];
        if (boundTag == null) return;

        if (boundTag.equals((String) targetView.getTag())) {
            targetView.setImageBitmap(bitmap);
        }
    }
}
