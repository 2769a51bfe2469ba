/*
 * Fetches the current account's notice read list on a worker thread. On a non-empty response it
 * clears host.notices and posts NoticeListUpdateTask to the UI thread, which parses the response
 * and refills the list.
 */
package com.ralnozo.yth.work;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

class LoadNoticeListTask implements Runnable
{
    final ShowNoticeActivity host;

    LoadNoticeListTask(ShowNoticeActivity host)
    {
        this.host = host;
    }

    public void run()
    {
        try
        {
            String jsonString = ApiClient.fetchApiAgain((new StringBuilder("Home/NoticeReadList?uid=")).append(AccountStore.getCurrent().getId()).toString());
            if(!TextUtils.isEmpty(jsonString))
            {
                // The list is cleared only when a response arrived, so a failed or empty fetch
                // keeps the notices already shown.
                host.notices.clear();
                host.runOnUiThread(new NoticeListUpdateTask(this, jsonString));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
