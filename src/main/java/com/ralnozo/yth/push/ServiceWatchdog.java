/*
 * Thread that loops forever, checking every 3 seconds, through Service2's static helpers, whether
 * the service named by pushServiceClassName is running and whether the process named by
 * packageName is alive. When either check fails, it calls start on Service2's binder.
 */
package com.ralnozo.yth.push;

import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

class ServiceWatchdog extends Thread
{
  final Service2 service;

  ServiceWatchdog(Service2 paramService2)
  {
    this.service = paramService2;
  }

  public void run()
  {
    while (true)
      try
      {
        boolean bool1 = Service2.isServiceRunning(this.service, this.service.pushServiceClassName);
        boolean bool2 = Service2.isProcessRunning(this.service, this.service.packageName);
        // restart the push service when it or its process is gone
        if ((!(bool1)) || (!(bool2)))
        {
          try
          {
            Log.w(this.service.className, "重新启动服务1: " + this.service.binder);
            this.service.binder.start();
          }
          catch (RemoteException localRemoteException)
          {
            localRemoteException.printStackTrace();
          }
        }
        // The sleep sits inside the outer try, so any exception thrown before it skips the wait
        // and the loop checks again at once.
        SystemClock.sleep(3000L);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
  }
}
