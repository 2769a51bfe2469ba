/*
 * Runs on the UI thread after parseTopJson, copies each top item's image URL from GuideImages into
 * topImageUrls, and then notifies topAdapter.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.work.bean.GuideImages;

/**
 * 轮播图数据.
 */
class TopGalleryRefresher implements Runnable {

    WorkView parent;

    public TopGalleryRefresher(WorkView parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            parent.topImageUrls.clear();
            for (int i = 0; i < GuideImages.getTopItems().size(); i++) {
                parent.topImageUrls.add(GuideImages.getTopItems().get(i).getImageUrl());
            }
            parent.topAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failure, for example topAdapter still being null, is only printed.
            e.printStackTrace();
        }
    }
}
