/*
 * Stand-in for the AMap location SDK (old LocationManagerProxy API), not served by Maven Central.
 * This is NOT the vendor's code: only what the app calls, written from those calls.
 */
package com.amap.api.location;

import android.location.Location;

/** A position from android.location with the city it lies in. */
public class AMapLocation extends Location {

	private String city;

	public AMapLocation(Location location, String city) {
		super(location);
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
