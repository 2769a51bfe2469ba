/*
 * Runs on the UI thread after parseBottomJson, copies each bottom item's image URL from
 * GuideImages into bottomImageUrls, and then tells bottomAdapter the data changed.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.work.bean.GuideImages;

/**
 * 轮播图数据.
 */
class BottomGalleryRefresher implements Runnable {

    WorkView parent;

    public BottomGalleryRefresher(WorkView parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            parent.bottomImageUrls.clear();
            for (int i = 0; i < GuideImages.getBottomItems().size(); i++) {
                parent.bottomImageUrls.add(GuideImages.getBottomItems().get(i).getImageUrl());
            }
            parent.bottomAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failure, for example bottomAdapter still being null, is only printed.
            e.printStackTrace();
        }
    }
}
