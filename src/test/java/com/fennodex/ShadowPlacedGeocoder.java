// Plays the device's geocoder for the start and tests: every android.location.Geocoder answers with the
// addresses set here (Robolectric's own shadow keeps them per Geocoder object, out of reach of the app's).
package com.fennodex;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowPlacedGeocoder {

	public static final List<Address> addresses = new ArrayList<Address>();

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return new ArrayList<Address>(addresses.subList(0, Math.min(maxResults, addresses.size())));
	}
}
