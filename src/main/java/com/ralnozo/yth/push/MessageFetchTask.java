/*
 * Fetches pending messages from the API on whatever thread runs it, and hands each element to
 * PushService.handleLeaveMessage together with whether it was a group fetch. The URL is built from
 * type, uid, gid or token, and from PushService.inBackground as read when run executes.
 */
package com.ralnozo.yth.push;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageFetchTask implements Runnable
{
  private final String uid;
  private final String type;
  private final String gid;
  private final String token;

  /**
   * The argument order is type, uid, gid, token, which differs from the field declaration order.
   */
  MessageFetchTask(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    this.type = paramString1;
    this.uid = paramString2;
    this.gid = paramString3;
    this.token = paramString4;
  }

  public void run()
  {
    try
    {
      String str2;
      int j;
      // type "1200" loads group messages, any other type loads messages by token
      boolean bool2 = this.type.equals("1200");
      // isour is true when the message's uid equals the logged-in account id; if
      // AccountStore.getCurrent() returns null, the catch swallows the exception and nothing is
      // fetched.
      boolean bool3 = this.uid.equals(AccountStore.getCurrent().getId());
      // isUp is sent as the negation of PushService.inBackground.
      if (bool2)
        str2 = "Chat/GetGroupLyByUidAndGid?gid=" + this.gid + "&uid=" + AccountStore.getCurrent().getId() + "&isUp=" + (!PushService.inBackground) + "&isour=" + bool3;
      else
        str2 = "Chat/GetLeaveMessageListByToken?token=" + this.token + "&isUp=" + (!PushService.inBackground) + "&isour=" + bool3;

      String str1 = ApiClient.fetchApiAgain(str2);
      if ((str1 != null) && (!(TextUtils.isEmpty(str1))))
      {
        // The reply must be a JSON object holding an "options" array; elements are handled in
        // order, and a parse error stops the remaining ones.
        JSONArray localJSONArray = new JSONObject(str1).getJSONArray("options");
        for (j = 0; j < localJSONArray.length(); j++)
          PushService.handleLeaveMessage(localJSONArray.getJSONObject(j), bool2);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
