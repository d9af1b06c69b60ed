/*
 * getLocation registers this listener on the main looper for each enabled provider, GPS then
 * network, so fixes from either overwrite the same static fields. Nothing in this class removes
 * the registration, and the fields read 0.0 until a first fix.
 */
package com.elsaVan.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

// Keeps the device's last position in LocationResult, from the last known fix and then from each update.
public class MyLocation implements LocationListener {
	public static class LocationResult {
		public static double latitude;
		public static double longetude;
	}

	public void getLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (!lm.isProviderEnabled(provider))
					continue;
				Location last = lm.getLastKnownLocation(provider);
				// A cached fix fills the fields before any live update arrives.
				if (last != null)
					onLocationChanged(last);
				lm.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			} catch (SecurityException e) {
				// If a call throws SecurityException, as without location permission, this
				// provider is skipped with a log line and the loop moves on to the next.
				Debugger.debug("MyLocation: " + e);
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		LocationResult.latitude = location.getLatitude();
		LocationResult.longetude = location.getLongitude();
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
