/*
 * Runs on the UI thread with the JSON fetched by LoadNoticeListTask. Each entry of the "option"
 * array becomes a NoticeItem added to host.notices, and refreshNoticeList() then redraws the list.
 */
package com.ralnozo.yth.work;

import com.ralnozo.yth.notice.NoticeItem;

import org.json.JSONArray;
import org.json.JSONObject;

class NoticeListUpdateTask implements Runnable
{
    final LoadNoticeListTask parent;
    private final String json;

    NoticeListUpdateTask(LoadNoticeListTask parent, String json)
    {
        this.parent = parent;
        this.json = json;
    }

    public void run()
    {
        try
        {
            JSONArray result = (new JSONObject(json)).getJSONArray("option");
            for(int i = 0; i < result.length(); i++)
            {
                JSONObject jsonObject = result.getJSONObject(i);
                NoticeItem noticeItem = new NoticeItem();
                // getString and getBoolean throw on a missing or wrongly typed key. The catch then
                // stops the loop, so items parsed before that entry stay in the list but
                // refreshNoticeList is not called.
                noticeItem.setDate(jsonObject.getString("date"));
                noticeItem.setId(jsonObject.getString("id"));
                noticeItem.setRead(jsonObject.getBoolean("isread"));
                noticeItem.setTitle(jsonObject.getString("title"));
                noticeItem.setPathUrl(jsonObject.getString("pathurl"));
                parent.host.notices.add(noticeItem);
            }

            parent.host.refreshNoticeList();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
