/*
 * Keeps one push content string in a static field for the process, and separately writes a string
 * to the "pushstate" preferences file under the key "huaweiPushContent"; setPushContent does not
 * persist anything.
 */
package com.ralnozo.yth.push;

import android.content.Context;
import android.content.SharedPreferences;

public class HuaweiPushState
{
  private static String pushContent = "";

  public static String getPushContent()
  {
    return pushContent;
  }

  public static void setPushContent(String paramString)
  {
    pushContent = paramString;
  }

  public static void saveHuaweiPushContent(Context paramContext, String paramString)
  {
    try
    {
      SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("pushstate", 0).edit();
      localEditor.putString("huaweiPushContent", paramString);
      // commit writes synchronously on the calling thread, and any failure, including a null
      // context, is printed and ignored.
      localEditor.commit();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
