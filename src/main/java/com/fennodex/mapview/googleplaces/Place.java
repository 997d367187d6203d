/*
 * Holds one place's text fields and its nested geometry. The @Key marks name the fields for the
 * Google API client's JSON mapping. Place and both nested types are Serializable, so a whole Place
 * can be serialized.
 */
package com.fennodex.mapview.googleplaces;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * A place of a Google Places reply.
 */
public class Place implements Serializable {

	@Key
	public String name;

	@Key
	public String formatted_address;

	@Key
	public String formatted_phone_number;

	@Key
	public String reference;

	@Key
	public Geometry geometry;

	public static class Geometry implements Serializable {
		@Key
		public Location location;
	}

	public static class Location implements Serializable {
		@Key
		public double lat;

		@Key
		public double lng;
	}

	@Override
	public String toString() {
		// A missing name or address shows as the text "null".
		return name + " - " + formatted_address;
	}
}
