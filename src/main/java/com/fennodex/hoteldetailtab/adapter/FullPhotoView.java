package com.fennodex.hoteldetailtab.adapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Photo pager started with "EventPhotoBundle" = {photoData: JSON array text, photoPosition}.
 */
public class FullPhotoView extends RoomImageActivity {

	@Override
	protected JSONArray images() throws JSONException {
		return new JSONArray(getIntent().getBundleExtra("EventPhotoBundle").getString("photoData"));
	}

	@Override
	protected int position() {
		return getIntent().getBundleExtra("EventPhotoBundle").getInt("photoPosition");
	}
}
