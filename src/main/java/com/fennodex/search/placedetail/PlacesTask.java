/*
 * Reads a Places details reply on a background thread and extracts result.geometry.location. It
 * passes a new JSONObject with latitude and longitude as strings to the listener in onPostExecute.
 * Network and JSON errors are printed and give null. The listener is not called then, nor when
 * none was set.
 */
package com.fennodex.search.placedetail;

import android.os.AsyncTask;

import com.fennodex.mapview.googleplaces.LoadFinishListener;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GETs a Google Places details URL and hands the place's {latitude, longitude}, as text, to the
 * listener on the UI thread.
 */
public class PlacesTask extends AsyncTask<String, Void, JSONObject> {
	private LoadFinishListener listener;

	public void setListener(LoadFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected JSONObject doInBackground(String... url) {
		try {
			Scanner in = new Scanner(new URL(url[0]).openStream(), "UTF-8").useDelimiter("\\A");
			// An empty stream has no token, so hasNext guards next(). The empty text then fails in
			// JSONObject and is caught as JSONException.
			String body = in.hasNext() ? in.next() : "";
			in.close();
			JSONObject location = new JSONObject(body).getJSONObject("result")
					.getJSONObject("geometry").getJSONObject("location");
			JSONObject place = new JSONObject();
			place.put("latitude", location.getString("lat"));
			place.put("longitude", location.getString("lng"));
			return place;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject place) {
		if (place != null && listener != null) {
			listener.finised(place);
		}
	}
}
