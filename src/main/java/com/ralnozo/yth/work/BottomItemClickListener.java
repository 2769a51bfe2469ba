/*
 * Opens the tapped middle-carousel item in WebViewActivity, titled with the item's title, at the
 * portal's MiddleListView page with the item id as type.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.business.AppConfig;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.webView.WebViewActivity;
import com.ralnozo.yth.work.bean.GuideImages;
import com.ralnozo.yth.work.bean.GuideItem;

import java.util.List;

/**
 * 中间轮播图点击事件.
 */
class BottomItemClickListener implements AdapterView.OnItemClickListener {

    WorkView parent;

    public BottomItemClickListener(WorkView parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            List<GuideItem> temp = GuideImages.getBottomItems();
            // Taking position modulo the item count maps repeated carousel positions back to
            // items: with 4 items, position 9 gives index 1. An empty list throws here and is
            // caught below.
            GuideItem item = temp.get(position % temp.size());
            // 打开新的界面
            Intent intent = new Intent();
            intent.setClass(this.parent.context, WebViewActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("url", AppConfig.portalHost + "/ScrollGraph/MiddleListView" + "?type="
                    + item.getId());
            this.parent.context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
