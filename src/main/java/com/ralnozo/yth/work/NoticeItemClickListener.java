/*
 * Opens the tapped notice's page in WebViewActivity. The first time an unread notice is opened, it
 * also marks the notice read locally, refreshes the list and calls fetchNoticeDetail with its id.
 */
package com.ralnozo.yth.work;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.notice.NoticeItem;
import com.ralnozo.yth.webView.WebViewActivity;

class NoticeItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final ShowNoticeActivity host;

    NoticeItemClickListener(ShowNoticeActivity host)
    {
        this.host = host;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        try
        {
            // Position i indexes host.notices directly, so the list view must show that list in
            // the same order.
            NoticeItem noticeItem = host.notices.get(i);
            Intent intent = new Intent(host, com.ralnozo.yth.webView.WebViewActivity.class);
            intent.putExtra("title", noticeItem.getTitle());
            intent.putExtra("url", noticeItem.getPathUrl());
            host.startActivity(intent);
            // Notices that are already read skip the refresh and the server call, so opening one
            // again does not repeat them.
            if(!noticeItem.isRead())
            {
                noticeItem.setRead(true);
                host.refreshNoticeList();
                host.fetchNoticeDetail(noticeItem.getId());
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
