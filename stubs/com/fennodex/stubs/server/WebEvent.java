// Stands in for the group's WebEvent.asmx service: devices and events; one method per
// call, taking the posted JSON and returning the reply's "d" value.
package com.fennodex.stubs.server;

import static com.fennodex.stubs.server.StubServer.data;
import static com.fennodex.stubs.server.StubServer.day;
import static com.fennodex.stubs.server.StubServer.find;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebEvent {

	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("EEE dd MMM yyyy", Locale.ENGLISH);

	public static String InsertRegistrationWebKey(JSONObject req) throws Exception {
		device(req.getString("RegistrationKey")).put("WebApiKey", req.getString("WebApiKey"))
				.put("Model", req.getString("Model")).put("Latitude", req.get("Currlatitude"))
				.put("Longitude", req.get("Currlongitude"));
		return "success";
	}

	/** Current and past events (by ToDate), each with its venue hotel's name, address and position. */
	public static JSONObject GetEventList(JSONObject req) throws Exception {
		JSONArray all = data("events"), current = new JSONArray(), past = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject e = new JSONObject(all.getJSONObject(i).toString());
			JSONObject venue = find("hotels", "PropertyId", e.getString("VenueId"));
			LocalDate from = day(e.getString("FromDate")), to = day(e.getString("ToDate"));
			e.put("VenueName", venue.getString("PropertyName"))
					.put("Address", venue.getString("PropertyAddress") + " " + venue.getString("PostalCode"))
					.put("Latitude", venue.getString("Latitude")).put("Longitude", venue.getString("Longitude"))
					.put("FromDateString", from.format(SHOWN)).put("ToDateString", to.format(SHOWN))
					.put("FromDate", aspNet(from)).put("ToDate", aspNet(to));
			(to.isBefore(LocalDate.now()) ? past : current).put(e);
		}
		return new JSONObject().put("currentEventList", current).put("pastEventList", past);
	}

	/** The device record of a registration key, made on first sight. */
	static JSONObject device(String key) throws Exception {
		JSONObject d = find("devices", "RegistrationKey", key);
		if (d == null)
			data("devices").put(d = new JSONObject().put("RegistrationKey", key));
		return d;
	}

	/** ASP.NET's JSON date, "/Date(ms)/", at noon UTC so the day holds in every time zone. */
	private static String aspNet(LocalDate d) {
		return "/Date(" + d.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli() + ")/";
	}
}
