package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location client (com.baidu.location), whose Maven artifact is an AAR with
 * native phone libraries that do not run on the JVM. start() asks Android's LocationManager for
 * updates from the network provider, and from the GPS provider when the option opens GPS; each
 * fix reaches the registered listeners on the main thread as a BDLocation, with its address from
 * Android's Geocoder when the option asks for one. Coordinates are passed on as the provider
 * gives them. stop() ends the updates.
 */
public class LocationClient implements LocationListener {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = new ArrayList<String>();
		providers.add(LocationManager.NETWORK_PROVIDER);
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		for (String provider : providers) {
			// A provider the device lacks, or a location permission not granted, leaves that
			// provider out, as the SDK gives no fix from it either.
			try {
				if (manager.getAllProviders().contains(provider)) {
					manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location fix) {
		int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), findAddress(fix), type);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private String findAddress(Location fix) {
		if (!option.needAddress || !Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found == null || found.isEmpty()) {
				return null;
			}
			Address address = found.get(0);
			StringBuilder text = new StringBuilder();
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				text.append(address.getAddressLine(i));
			}
			return text.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
