package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK fix (com.baidu.location). LocationClient builds one from each
 * android.location.Location that Android's LocationManager reports.
 */
public class BDLocation {

	/** A fix from the GPS provider. */
	public static final int TypeGpsLocation = 61;
	/** A fix from the network provider. */
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final int locType;

	BDLocation(double latitude, double longitude, String addrStr, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The address lines of the fix, or null when none was asked for or none is known. */
	public String getAddrStr() {
		return addrStr;
	}

	public int getLocType() {
		return locType;
	}
}
