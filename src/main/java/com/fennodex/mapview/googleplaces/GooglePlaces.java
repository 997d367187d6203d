/*
 * Builds a Places details request from the reference and the API key in resources. It reads the
 * whole reply and maps the status and, when present, the result into PlaceDetails. It runs on the
 * calling thread and throws on network or JSON errors. A reply without a result yields
 * PlaceDetails with only the status set.
 */
package com.fennodex.mapview.googleplaces;

import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.lib.Common;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Google Places client: the details of one place, found by its reference.
 */
public class GooglePlaces {

	public PlaceDetails getPlaceDetails(String reference) throws Exception {
		String url = Common.googleApis + "maps/api/place/details/json?reference=" + URLEncoder.encode(reference, "UTF-8")
				+ "&sensor=true&key=" + GrangeApplication.getAppContext().getString(R.string.samplegoogleAPIKey);
		InputStream in = new URL(url).openStream();
		JSONObject reply;
		try {
			reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
		PlaceDetails details = new PlaceDetails();
		details.status = reply.getString("status");
		JSONObject result = reply.optJSONObject("result");
		if (result != null) {
			Place place = new Place();
			// optString with a null fallback leaves absent fields null instead of empty text.
			place.name = result.optString("name", null);
			place.formatted_address = result.optString("formatted_address", null);
			place.formatted_phone_number = result.optString("formatted_phone_number", null);
			place.reference = reference;
			// Unlike the text fields, geometry is required: a result without it throws
			// JSONException.
			JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
			place.geometry = new Place.Geometry();
			place.geometry.location = new Place.Location();
			place.geometry.location.lat = location.getDouble("lat");
			place.geometry.location.lng = location.getDouble("lng");
			details.result = place;
		}
		return details;
	}
}
