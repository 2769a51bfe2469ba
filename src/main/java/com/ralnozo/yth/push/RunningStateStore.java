/*
 * Writes the isRunning flag into the "runningstate" preferences file with a synchronous commit.
 * Any exception, such as one from a null context, is printed and ignored.
 */
package com.ralnozo.yth.push;

import android.content.Context;
import android.content.SharedPreferences;

public class RunningStateStore
{
  public static void saveRunningState(Context paramContext, boolean paramBoolean)
  {
    try
    {
      SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("runningstate", 0).edit();
      localEditor.putBoolean("isRunning", paramBoolean);
      localEditor.commit();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
