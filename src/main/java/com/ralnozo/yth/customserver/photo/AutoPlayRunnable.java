/*
 * Starts video playback on one gallery page when run; the adapter posts it with a short delay, and
 * any exception is printed and swallowed.
 */
package com.ralnozo.yth.customserver.photo;

class AutoPlayRunnable implements Runnable {
    final GalleryActivity.GalleryPagerAdapter adapter;
    private final GalleryPage page;

    AutoPlayRunnable(GalleryActivity.GalleryPagerAdapter adapter, GalleryPage page) {
        this.adapter = adapter;
        this.page = page;
    }

    public void run() {
        try {
            page.playVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
