/*
 * Stand-in for the AMap location SDK (old LocationManagerProxy API), not served by Maven Central.
 * This is NOT the vendor's code: only what the app calls, written from those calls.
 * It hands on to android.location.LocationManager (shadowed by Robolectric): the newest last known
 * location of the enabled providers is reported at once (posted to the main thread), later fixes
 * as they come. The city is taken from android.location.Geocoder when it returns an address,
 * else from the location's extras ("city"), so a test can set it through ShadowLocationManager.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private static final String TAG = "LocationManagerProxy";

	private final Context context;
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Forwarder> forwarders = new HashMap<AMapLocationListener, Forwarder>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * Asks for positions. "lbs" (and any provider the system lacks) means every enabled system
	 * provider; a system provider name uses that provider only.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		if (locationManager == null || listener == null) {
			return;
		}
		removeUpdates(listener);
		Forwarder forwarder = new Forwarder(listener);
		forwarders.put(listener, forwarder);
		// Positions come only from Android's own enabled providers. The AMap SDK answers the "lbs"
		// provider from its own network positioning service.
		List<String> providers = new ArrayList<String>(locationManager.getProviders(true));
		if (provider != null && providers.contains(provider)) {
			providers.clear();
			providers.add(provider);
		}
		Location last = null;
		for (String p : providers) {
			try {
				locationManager.requestLocationUpdates(p, minTime, minDistance, forwarder, Looper.getMainLooper());
				Location l = locationManager.getLastKnownLocation(p);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			} catch (SecurityException e) {
				Log.w(TAG, "no location permission for " + p);
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "provider " + p + ": " + e.getMessage());
			}
		}
		if (last != null) {
			final Location first = last;
			handler.post(new Runnable() {
				@Override
				public void run() {
					forwarder.onLocationChanged(first);
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Forwarder forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			forwarder.active = false;
			if (locationManager != null) {
				locationManager.removeUpdates(forwarder);
			}
		}
	}

	public void destroy() {
		for (AMapLocationListener l : forwarders.keySet().toArray(new AMapLocationListener[0])) {
			removeUpdates(l);
		}
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * The city here comes from android.location.Geocoder or from the location's "city" extra. The
	 * AMap SDK fills the city from its own positioning service.
	 */
	private String cityOf(Location location) {
		if (Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
					return list.get(0).getLocality();
				}
			} catch (Exception e) {
				Log.w(TAG, "geocoder: " + e.getMessage());
			}
		}
		Bundle extras = location.getExtras();
		return extras == null ? null : extras.getString("city");
	}

	/** Turns system fixes into AMapLocations for one AMap listener. */
	private class Forwarder implements LocationListener {
		final AMapLocationListener listener;
		boolean active = true;

		Forwarder(AMapLocationListener listener) {
			this.listener = listener;
		}

		/** The last fix passed on: the same fix coming from a second provider (e.g. passive) is dropped. */
		Location last;

		@Override
		public void onLocationChanged(Location location) {
			if (!active || (last != null && last.getTime() == location.getTime()
					&& last.getLatitude() == location.getLatitude() && last.getLongitude() == location.getLongitude())) {
				return;
			}
			last = location;
			listener.onLocationChanged(new AMapLocation(location, cityOf(location)));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
