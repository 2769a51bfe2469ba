/*
 * Handles taps on the top carousel: only items of type 2 open their link in WebViewActivity with
 * the item title, and any other type does nothing.
 */
package com.ralnozo.yth.work;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.webView.WebViewActivity;
import com.ralnozo.yth.work.bean.GuideImages;
import com.ralnozo.yth.work.bean.GuideItem;

import java.util.List;

/**
 * 首页 轮播图.
 */
class TopItemClickListener implements AdapterView.OnItemClickListener {

    WorkView parent;

    public TopItemClickListener(WorkView parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            List<GuideItem> temp = GuideImages.getTopItems();
            // Position modulo the item count maps repeated positions to items; 7 with 3 items
            // gives index 1. An empty list throws and is caught below.
            GuideItem item = temp.get(position % temp.size());
            String urlString = item.getLink();
            String title = item.getTitle();

            if (item.getType() == 2) {// 是链接，则打开指定链接
                // An empty link opens nothing.
                if (urlString.equals(""))
                    return;

                Intent intent = new Intent(this.parent.context, WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", urlString);
                this.parent.context.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
