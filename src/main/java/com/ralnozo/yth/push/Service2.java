/*
 * onCreate stores the package name, builds the binder returned from onBind, and starts the
 * watchdog thread, all of which read this service's fields. isServiceRunning matches running
 * services by full class name, and isProcessRunning matches app processes by process name.
 */
package com.ralnozo.yth.push;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

/**
 * 守护服务：绑定时交出 ServiceBinder，创建后由 ServiceWatchdog 每 3 秒检查一次 PushService，不在就重启它。
 */
public class Service2 extends Service {

	String pushServiceClassName = PushService.class.getName();
	String packageName;
	String className = "Service2";
	ServiceBinder binder;

	@Override
	public void onCreate() {
		super.onCreate();
		packageName = getPackageName();
		binder = new ServiceBinder(this);
		new ServiceWatchdog(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 200 running services are checked; a null list, like no match, gives
		// false.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(200);
		if (services != null)
			for (ActivityManager.RunningServiceInfo info : services)
				if (info.service.getClassName().equals(className))
					return true;
		return false;
	}

	public static boolean isProcessRunning(Context context, String processName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null)
			for (ActivityManager.RunningAppProcessInfo info : processes)
				if (info.processName.equals(processName))
					return true;
		return false;
	}
}
