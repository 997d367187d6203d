/*
 * Supplies one OfferPhonetemplate page for each element of the offers array, passing each offer's
 * fields and its full JSON text as fragment arguments.
 */
package com.fennodex.offers.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneOfferAdapter extends FragmentPagerAdapter {
	private JSONArray offerArray;

	public PhoneOfferAdapter(FragmentManager fm,JSONArray result) {
		super(fm);
		offerArray=result;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		try {
			// getString throws when a key is missing, so an offer that lacks any of these fields
			// gives a null fragment after the stack trace is printed.
			JSONObject jObj = offerArray.getJSONObject(position);
			fragment = new OfferPhonetemplate();
			Bundle args = new Bundle();
			args.putString("ImageUrl", jObj.getString("ImageUrl"));
			args.putString("Name", jObj.getString("Name"));
			args.putString("ValidTo", jObj.getString("ValidTo"));
			args.putString("ValidFrom", jObj.getString("ValidFrom"));
			args.putString("StartingFrom", jObj.getString("StartingFrom"));
			args.putString("TypeId", jObj.getString("TypeId"));
			args.putString("PromotionOnHomePage",jObj.getString("PromotionOnHomePage"));
			args.putString("jObj", jObj.toString());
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
		// The page count follows the array, so the constructor must get a non-null array.
		return offerArray.length();
	}

}
