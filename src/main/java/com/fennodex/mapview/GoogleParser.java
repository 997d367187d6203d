/*
 * Fetches a Directions JSON reply and copies into a Route the first route's summary, the distance
 * of its first leg and each step of that leg. Any failure while fetching or parsing is printed and
 * the Route built so far is returned. Callers may therefore get an empty or partly filled Route
 * rather than an exception.
 */
package com.fennodex.mapview;

import android.text.Html;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the first route of a Directions API JSON reply from the given URL.
 */
public class GoogleParser implements Parser {

	private final String url;

	public GoogleParser(String url) {
		this.url = url;
	}

	@Override
	public Route parse() {
		Route route = new Route();
		try {
			InputStream in = new URL(url).openStream();
			JSONObject reply;
			try {
				// The \A delimiter makes next() return the whole stream as one token.
				reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
			JSONObject first = reply.getJSONArray("routes").getJSONObject(0);
			JSONObject leg = first.getJSONArray("legs").getJSONObject(0);
			route.summary = first.optString("summary");
			route.distance = leg.getJSONObject("distance").getInt("value");
			JSONArray steps = leg.getJSONArray("steps");
			for (int i = 0; i < steps.length(); i++) {
				JSONObject step = steps.getJSONObject(i);
				Segment segment = new Segment();
				// Html.fromHtml turns the step's HTML instruction into plain text.
				segment.instruction = Html.fromHtml(step.getString("html_instructions")).toString();
				segment.distance = step.getJSONObject("distance").getInt("value");
				segment.latitude = step.getJSONObject("start_location").getDouble("lat");
				segment.longitude = step.getJSONObject("start_location").getDouble("lng");
				route.segments.add(segment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return route;
	}
}
