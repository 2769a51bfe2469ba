/*
 * Opens the detail page of a tapped activity-list row in WebViewActivity, with a URL built from
 * the portal host, that row's item and the current account id.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.business.AppConfig;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.webView.WebViewActivity;

/**
 * 活动栏点击事件
 *
 */
class ActivityItemClickListener implements AdapterView.OnItemClickListener {

    WorkView parent;

    public ActivityItemClickListener(WorkView parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String urlPrex = AppConfig.portalHost + "/Activity/ShowDetail?id=";
        // The row position indexes activityItems directly, and the getName() value of that item is
        // sent as the id parameter.
        String activityId = this.parent.activityItems.get(position).getName();
        String urlSurf = "&appId=" + AccountStore.getCurrent().getId();
        Intent intent = new Intent(this.parent.context, WebViewActivity.class);
        intent.putExtra("title", "活动");
        intent.putExtra("url", urlPrex + activityId + urlSurf);
        this.parent.context.startActivity(intent);
    }

}
