// Stands in for Wunderground's weather API (api.wunderground.com/api/<key>/<features>/q/<lat>,<lon>.json with the
// features conditions, forecast, alert): weather worked out from the coordinates asked for and the date, named
// after the nearest place of stubs/data/places.json.
package com.fennodex.stubs.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unlike the real weather service, which reports observed weather, reply computes everything from
 * a hash of the coordinates rounded to a tenth of a degree, the local date and whether it is day
 * or night, so the sky for a place and half-day stays the same between queries; the city, state
 * and time zone come from the nearest entry of the places data, and alerts are always an empty
 * list.
 */
final class Weather {

	private static final String[] SKY = { "Clear", "Partly Cloudy", "Mostly Cloudy", "Overcast", "Chance of Rain", "Rain" };
	private static final String[] ICON = { "clear", "partlycloudy", "mostlycloudy", "cloudy", "chancerain", "rain" };
	private static final String[] WIND = { "North", "NNE", "NE", "East", "SE", "SSE", "South", "SW", "West", "NW" };

	static StubServer.Reply reply(String p) throws Exception {
		Matcher m = Pattern.compile("api\\.wunderground\\.com/api/[^/]+/(.+)/q/(-?[\\d.]+),(-?[\\d.]+)\\.json").matcher(p);
		if (!m.matches())
			return StubServer.error(404, "Unknown query " + p);
		List<String> features = Arrays.asList(m.group(1).split("/"));
		double lat = Double.parseDouble(m.group(2)), lon = Double.parseDouble(m.group(3));
		JSONObject place = nearest(lat, lon);
		ZonedDateTime now = ZonedDateTime.now(ZoneId.of(place.getString("tz")));
		LocalDate today = now.toLocalDate();
		JSONObject r = new JSONObject();
		if (features.contains("conditions")) {
			JSONObject where = new JSONObject().put("city", place.getString("city")).put("state", place.getString("state"))
					.put("country", place.getString("country")).put("latitude", lat).put("longitude", lon);
			int sky = sky(lat, lon, today, now.getHour() < 6 || now.getHour() >= 18);
			double t = Math.round(temperature(lat, lon, today, now.getHour()) * 10) / 10.0;
			int seed = seed(lat, lon, today, false), mph = 3 + Math.floorMod(seed / 7, 16);
			r.put("current_observation", new JSONObject().put("display_location", where)
					.put("observation_location", where).put("weather", SKY[sky]).put("icon", ICON[sky])
					.put("icon_url", icon(sky)).put("temp_c", t).put("temp_f", Math.round(t * 9 / 5 + 32))
					.put("wind_string", "From the " + WIND[Math.floorMod(seed, WIND.length)] + " at " + mph + " MPH")
					.put("local_time_rfc822", now.format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH))));
		}
		if (features.contains("forecast")) {
			JSONArray days = new JSONArray();
			for (int i = 0; i < 8; i++) {
				LocalDate d = today.plusDays(i / 2);
				boolean night = i % 2 == 1;
				int sky = sky(lat, lon, d, night);
				days.put(new JSONObject().put("period", i).put("icon", ICON[sky]).put("icon_url", icon(sky))
						.put("title", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + (night ? " Night" : ""))
						.put("fcttext_metric", SKY[sky] + ". " + (night ? "Low " : "High ")
								+ Math.round(temperature(lat, lon, d, night ? 4 : 15)) + "C."));
			}
			r.put("forecast", new JSONObject().put("txt_forecast", new JSONObject()
					.put("date", now.format(DateTimeFormatter.ofPattern("HH:mm z", Locale.ENGLISH))).put("forecastday", days)));
		}
		if (features.contains("alert"))
			r.put("alerts", new JSONArray());
		return StubServer.Reply.json(200, r);
	}

	private static JSONObject nearest(double lat, double lon) throws Exception {
		JSONArray places = StubServer.data("places");
		JSONObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < places.length(); i++) {
			JSONObject p = places.getJSONObject(i);
			double dLat = p.getDouble("Latitude") - lat, dLon = (p.getDouble("Longitude") - lon) * Math.cos(Math.toRadians(lat));
			if (dLat * dLat + dLon * dLon < bestDistance) {
				bestDistance = dLat * dLat + dLon * dLon;
				best = p;
			}
		}
		return best;
	}

	/** A well-mixed number for the rounded place, the day and the half of the day. */
	private static int seed(double lat, double lon, LocalDate d, boolean night) {
		long h = ((Math.round(lat * 10) * 3607 + Math.round(lon * 10)) * 100003 + d.toEpochDay()) * 2 + (night ? 1 : 0);
		h = (h ^ h >>> 33) * 0xff51afd7ed558ccdL;
		return (int) (h ^ h >>> 33);
	}

	private static int sky(double lat, double lon, LocalDate d, boolean night) {
		return Math.floorMod(seed(lat, lon, d, night), SKY.length);
	}

	/** Colder away from the equator, with the hemisphere's season, warmest at 15:00, and a day-to-day swing. */
	private static double temperature(double lat, double lon, LocalDate d, int hour) {
		double season = Math.cos(2 * Math.PI * (d.getDayOfYear() - 200) / 365.0) * Math.signum(lat);
		return 28 - 0.35 * Math.abs(lat) + 0.14 * Math.abs(lat) * season + 3 * Math.sin(2 * Math.PI * (hour - 9) / 24.0)
				+ Math.floorMod(seed(lat, lon, d, false), 5) - 2;
	}

	private static String icon(int sky) {
		return StubServer.base + "images/weather/" + ICON[sky] + ".png";
	}
}
