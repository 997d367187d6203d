/*
 * Turns a JSON array of image strings into pager pages. The constructor wraps each entry as an
 * object with a DefaultImage key, and getItem builds a RoomImagePagerFragment that carries that
 * image and its position. For example, an array holding "a" and "b" gives two pages.
 */
package com.fennodex.hoteldetailtab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

	private JSONArray imageArray = new JSONArray();

	public SectionsPagerAdapter(FragmentManager fm, JSONArray result) {
		super(fm);

		for(int i = 0; i < result.length(); i++){
			JSONObject jobj = new JSONObject();
			try {
				// Each entry is stringified, so non-string items still produce a page.
				jobj.put("DefaultImage", result.get(i).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			this.imageArray.put(jobj);
		}
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		JSONObject jObj;
		try 
		{
			jObj = this.imageArray.getJSONObject(position);
			fragment = new RoomImagePagerFragment();
			Bundle args = new Bundle();
			args.putString("DefaultImage", jObj.getString("DefaultImage"));
			args.putInt("position", position);
			fragment.setArguments(args);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			// On a read failure the pager receives null instead of a fragment.
			fragment = null;
		}
		return fragment;
	}

	@Override
	public int getCount()
	{
		return imageArray.length();
	}

}
