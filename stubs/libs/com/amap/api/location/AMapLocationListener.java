/*
 * Stand-in for the AMap location SDK (old LocationManagerProxy API), not served by Maven Central.
 * This is NOT the vendor's code: only what the app calls, written from those calls.
 */
package com.amap.api.location;

import android.location.LocationListener;

/** Receives located positions; extends android's listener as the app's implementation expects. */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
