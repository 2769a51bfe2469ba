/*
 * Fetches the middle banner list on a background thread and hands the raw result, even if null or
 * empty, to parseBottomJson, which catches parse failures.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.business.ApiClient;

class MiddleBannerLoader implements Runnable {

    WorkView parent;

    public MiddleBannerLoader(WorkView parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        String apiResult = ApiClient.fetchYxyzApi("ScrollGraph/RollingPicMiddle");
        this.parent.parseBottomJson(apiResult);
    }
}
