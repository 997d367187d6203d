package com.fennodex.concierge.events.detail.gallery;

import com.fennodex.hoteldetailtab.adapter.RoomImageActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Event image pager: the URL list comes as JSON array text under "Images", the index under "Position".
 */
public class EventImageActivity extends RoomImageActivity {

	@Override
	protected JSONArray images() throws JSONException {
		return new JSONArray(getIntent().getStringExtra("Images"));
	}
}
