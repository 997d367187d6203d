/*
 * Picks a location provider, GPS before network, and reports it in a Status together with a
 * position. findLocation registers this object for updates on the main looper. The first
 * onLocationChanged stores the fix and unregisters, so one request yields one fix. getLocation
 * compares that fix with each provider's last known location and returns the newest, or -500
 * coordinates when there is none.
 */
package com.fennodex.lib;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.fennodex.lib.Status.StatusCode;

/**
 * Finds the device position through LocationManager: GPS first, then the network provider.
 */
public class LocationTracker implements LocationListener {
	private final LocationManager manager;
	/**
	 * Set by onLocationChanged on the main looper and null until a fix arrives.
	 */
	private Location location;

	public LocationTracker(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private String provider() {
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			return LocationManager.GPS_PROVIDER;
		if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			return LocationManager.NETWORK_PROVIDER;
		return null;
	}

	private StatusCode code() {
		String provider = provider();
		if (provider == null)
			return StatusCode.NO_NETWORK_PROVIDER_AVAILABLE;
		return provider.equals(LocationManager.GPS_PROVIDER) ? StatusCode.SERVICE_AVAILABLE_FROM_GPS
				: StatusCode.SERVICE_AVAILABLE_FROM_NETWORK_POVIDER;
	}

	public Status canGetLocation() {
		return new Status(code(), -500, -500);
	}

	/**
	 * Asks the usable provider for one fresh fix.
	 */
	public void findLocation() {
		String provider = provider();
		if (provider != null)
			manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
	}

	/**
	 * The fix found by findLocation, else the newest last-known one.
	 */
	public Status getLocation() {
		Location best = location;
		try {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				Location last = manager.getLastKnownLocation(provider);
				// Keeps whichever fix has the later getTime, and a null last never replaces a
				// non-null best. Example: best at 1000 ms and GPS last at 1500 ms gives GPS;
				// network last at 1200 ms then keeps GPS.
				if (best == null || last != null && last.getTime() > best.getTime())
					best = last;
			}
		} catch (SecurityException e) {
		}
		return best == null ? new Status(code(), -500, -500)
				: new Status(code(), best.getLatitude(), best.getLongitude());
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		manager.removeUpdates(this);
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
