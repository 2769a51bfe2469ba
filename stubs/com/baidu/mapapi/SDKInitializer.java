package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu's map SDK initializer (com.baidu.mapapi), whose Maven artifact is an AAR with
 * native phone libraries that do not run on the JVM. There is no map engine to start, so
 * initialize only has to accept the call that every BaseActivity makes.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
