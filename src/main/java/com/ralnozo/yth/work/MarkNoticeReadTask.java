/*
 * Reports to the server, on a worker thread, that the current account has read the notice with the
 * given id; the response is ignored and any exception is only logged.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

class MarkNoticeReadTask implements Runnable
{
    final ShowNoticeActivity host;
    private final String noticeId;

    MarkNoticeReadTask(ShowNoticeActivity host, String noticeId)
    {
        this.host = host;
        this.noticeId = noticeId;
    }

    public void run()
    {
        try
        {
            // For noticeId "12" this builds "Home/NoticeIsReadInsertDate?ggid=12&uid=" followed by
            // the account id.
            String path = (new StringBuilder("Home/NoticeIsReadInsertDate?ggid=")).append(noticeId).append("&uid=").append(AccountStore.getCurrent().getId()).toString();
            ApiClient.fetchApiAgain(path);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
