/*
 * Builds five offer entries by pairing fixed texts and prices by index with the "DefaultImage"
 * value at the same index of the response array. Each entry becomes a DummySectionFragment page.
 */
package com.fennodex.offers.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
	String[] OfferText = { "Day-Use Rooms For Business Travellers",
			"Half Board Upgrade", "Afternoon Tea", "Bank Holiday Getaway",
			"Daily Best Deals" };

	/**
	 * This array must stay the same length as OfferText, because the constructor loops over
	 * OfferText while getCount uses this array.
	 */
	String[] OfferPrice = { "\u00a399.36", "\u00a3132.00", "\u00a382.80", "\u00a3124.80",
			"\u00a3154.80" };
	private JSONArray offerArray = new JSONArray();

	public SectionsPagerAdapter(FragmentManager fm,JSONArray result) {
		super(fm);
		int size = OfferText.length;
		for (int i = 0; i < size; i++) {
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("OfferMessage", OfferText[i]);
				jobj.put("OfferPrice", OfferPrice[i]);
				// Text and price are put first. If the response has no element i or it lacks the
				// key, the JSONException skips only the image and the entry is still added. A null
				// result is not caught and fails here.
				jobj.put("DefaultImage",result.getJSONObject(i).getString("DefaultImage"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			offerArray.put(jobj);
		}
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		try {
			// An entry without "DefaultImage" gets an empty image name, so this page still shows
			// its text and price.
			JSONObject jObj = offerArray.getJSONObject(position);
			fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putString("OfferMessage", jObj.getString("OfferMessage"));
			args.putString("OfferPrice", jObj.getString("OfferPrice"));
			args.putString("DefaultImage", jObj.optString("DefaultImage"));
			args.putInt("position", position);
			fragment.setArguments(args);
		} catch (JSONException e) {
			e.printStackTrace();
			fragment = null;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return OfferPrice.length;
	}

}
