package com.fennodex.spa;

import com.fennodex.hoteldetailtab.adapter.RoomImageActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Spa gallery pager: "GALARY_IMAGE" is the whole gallery reply {"SpaImageName": [urls]}.
 */
public class ImagePagerActivity extends RoomImageActivity {

	@Override
	protected JSONArray images() throws JSONException {
		return new JSONObject(getIntent().getStringExtra("GALARY_IMAGE")).getJSONArray("SpaImageName");
	}

	@Override
	protected int position() {
		return getIntent().getIntExtra("GALARY_IMAGE_POSITION", 0);
	}
}
