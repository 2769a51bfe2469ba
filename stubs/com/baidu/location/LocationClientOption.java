package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK options (com.baidu.location). LocationClient reads the GPS
 * switch, the address switch and the scan span; the coordinate type and the direction and mode
 * settings are kept only as given, since fixes come from Android's LocationManager as they are.
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean needAddress;
	boolean openGps;
	int scanSpan;
	boolean needDeviceDirect;
	LocationMode locationMode;
	String coorType;

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
