package com.fennodex.eventviewer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event photo pager: its photoData items are photo objects, shown by their full-size image when the
 * object has one, else by the thumbnail.
 */
public class FullPhotoView extends com.fennodex.hoteldetailtab.adapter.FullPhotoView {

	@Override
	protected JSONArray images() throws JSONException {
		JSONArray photos = super.images();
		JSONArray urls = new JSONArray();
		for (int i = 0; i < photos.length(); i++) {
			JSONObject photo = photos.getJSONObject(i);
			urls.put(photo.has("ImageNormalPath") ? photo.optString("ImageNormalPath") : photo.getString("ImageThumbPath"));
		}
		return urls;
	}
}
