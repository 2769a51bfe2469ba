package com.ralnozo.yth.personal;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

/**
 * Only onHeadImageDownloaded does any work. The other callbacks are left empty.
 */
class AvatarSelectCallback implements ImageLoadListener {
    //主类引用
    final PersonalInformationSetting setting;

    /**
     * 入口
     */
    AvatarSelectCallback(PersonalInformationSetting personalInformationSetting) {
        this.setting = personalInformationSetting;
    }

    /**
     * 接口主方法
     */
    @Override
    public void onHeadImageDownloaded(ImageView targetView, String selectedPath) {
        try {
            // Nothing is done unless the selected path is the current local copy of the head image.
            if (ImageUtils.isCached(setting.account.getHeadImg(), selectedPath)) {
                setting.account.setIntro(selectedPath);
                // The view is tagged with the path before loading, so the load callback only sets
                // the bitmap while the tag still matches.
                targetView.setTag(selectedPath);
                setting.photoLoader.loadImageWithFallback(targetView, "", selectedPath, setting.photoLoadHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口预备方法
     */
    @Override
    public void onLoaded(String requestUrl) {
    }

    /**
     * 接口预备方法
     */
    @Override
    public void onPreviewDownloaded(String requestUrl, ImageView targetView) {
    }

    /**
     * 接口预备方法
     */
    @Override
    public void onFileDownloaded(String requestUrl) {
    }

    /**
     * 接口预备方法
     */
    @Override
    public void onImageDownloaded(ImageView targetView, String selectedPath) {
    }
}
