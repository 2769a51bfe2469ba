package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK listener (com.baidu.location): LocationClient hands each fix
 * to onReceiveLocation on the main thread.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
