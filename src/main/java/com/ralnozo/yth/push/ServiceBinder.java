/*
 * Stub implementation whose start and stop call startService and stopService for PushService,
 * using an explicit intent built with the held Service2 as context.
 */
package com.ralnozo.yth.push;

import android.content.Intent;
import android.os.RemoteException;

class ServiceBinder extends IServiceControl.ServiceControlStub
{
  final Service2 service;

  ServiceBinder(Service2 paramService2)
  {
    this.service = paramService2;
  }

  @Override
  public void stop()
    throws RemoteException
  {
    Intent localIntent = new Intent(this.service, PushService.class);
    this.service.stopService(localIntent);
  }

  @Override
  public void start()
    throws RemoteException
  {
    Intent localIntent = new Intent(this.service, PushService.class);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // startService on a service that is already running delivers a new start command rather than
    // creating a second instance.
    this.service.startService(localIntent);
  }
}
