/*
 * Turns a JSON array of hotel objects into clickable cards, one per entry, sized from the screen
 * size read once in the constructor. getView inflates a card, fills it through BindPage and
 * showStarRating, and tags it with its position. A click reads that tag back, and onHotelClick
 * copies fields from the same array entry into a Bundle that starts HomeDetailTabActivity. The
 * array is kept by reference, so a card's tag only points at the right hotel while that position
 * still exists.
 */
package com.fennodex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.lib.Common;
import com.fennodex.view.HorizontalPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelPagerAdapter extends BaseAdapter {

	private HorizontalPager _horizontal_grid_view;
	/**
	 * A position is an index into this array, so getCount, getView and onHotelClick all read the
	 * same entries.
	 */
	private JSONArray _filterResult;
	private int _rowLayoutId;
	private FragmentActivity _activity;
	/**
	 * Captured once from Common.getScreenSize, so cards built later keep these sizes.
	 */
	private int width;
	private int height;

	public HotelPagerAdapter(HorizontalPager horizontal_grid_view,
			JSONArray filterResult, int rowLayoutId,
			FragmentActivity activity) {
		_horizontal_grid_view = horizontal_grid_view;
		_filterResult = filterResult;
		_rowLayoutId = rowLayoutId;
		_activity = activity;
		Point size = Common.getScreenSize(_activity);
		width = size.x;
		height = size.y;
	}

	@Override
	public int getCount() {
		// One card per JSON entry; an empty array gives zero cards.
		return _filterResult.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call inflates and returns a fresh card.
		ViewGroup hotelCard = (ViewGroup) LayoutInflater.from(_activity)
				.inflate(_rowLayoutId, null);
		try {
			JSONObject obj = this._filterResult.getJSONObject(position);
			BindPage(hotelCard, obj, position, _activity);
			// Laying out the hotel card.
			LinearLayout.LayoutParams hotelCardLp = new LinearLayout.LayoutParams(
					width / 4, (int) (height / 1.5));
			// The card is a quarter of the screen wide and two-thirds of it tall, e.g. 1080 x 1920
			// gives 270 x 1280; the 20-pixel left margin separates neighbouring cards.
			hotelCardLp.setMargins(20, 0, 0, 0);
			hotelCard.setLayoutParams(hotelCardLp);

			// The click listener reads this Integer tag as a string, and onHotelClick parses it
			// back into the array position.
			hotelCard.setTag(position);
			hotelCard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onHotelClick(v.getTag().toString());
				}
			});

		} catch (JSONException e) {
			// If the entry cannot be read, the card is returned inflated but unbound, with no
			// size, tag or click listener.
			e.printStackTrace();
		}
		return hotelCard;
	}

	public void onHotelClick(String index) {
		Intent in = new Intent(_activity, HomeDetailTabActivity.class);
		String pId = "", pName = "", pLati = "", plong = "", isSpa = "", PAddress = "", HImage = "", HPhone = "", HEmail = "";
		Integer position = Integer.parseInt(index);
		String IsRestaurant = "", IsSpaces = "", IsFitness = "";
		JSONObject clickeObject;
		// Fields are read in order. A JSONException at any key leaves that field and every later
		// one as an empty string, while earlier fields keep their values, and the activity still
		// starts.
		try {
			clickeObject = _filterResult.getJSONObject(position);
			pId = clickeObject.getString("PropertyId");
			pName = clickeObject.getString("PropertyName");
			pLati = clickeObject.getString("Latitude");
			plong = clickeObject.getString("Longitude");
			PAddress = clickeObject.getString("PropertyAddress");
			HImage = clickeObject.getString("NormalImage");
			HEmail = clickeObject.getString("Email");
			HPhone = clickeObject.getString("PhoneNumber");
			isSpa = clickeObject.getString("IsSpa");
			IsRestaurant = clickeObject.getString("IsRestaurant");
			IsSpaces = clickeObject.getString("IsSpaces");
			IsFitness = clickeObject.getString("IsFitness");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Bundle bundle = new Bundle();

		// Some bundle keys differ in case from the JSON keys ("isSpa" for "IsSpa", "propertyId"
		// for "PropertyId"), so readers of the bundle must use these exact keys.
		bundle.putString("isSpa", isSpa);
		bundle.putString("IsFitness", IsFitness);
		bundle.putString("IsRestaurant", IsRestaurant.toString());
		bundle.putString("IsSpaces", IsSpaces.toString());
		bundle.putString("propertyId", pId.toString());
		bundle.putString("PropertyName", pName.toString());
		bundle.putString("PropertyAddress", PAddress.toString());
		bundle.putString("NormalImage", HImage.toString());
		bundle.putString("Email", HEmail.toString());
		bundle.putString("PhoneNumber", HPhone.toString());
		bundle.putString("Latitude", pLati.toString());
		bundle.putString("Longitude", plong.toString());
		bundle.putInt("Tab_id", 0);
		in.putExtra("HotelBundle", bundle);
		in.putExtra("HomePage", true);
		_activity.startActivity(in);
	}

	/**
	 * Fills one card from one hotel object. The row layout must contain every id looked up here,
	 * or the setText calls fail. The adapter's activity must be a BaseActivity, because its
	 * imageLoader loads the picture.
	 */
	protected void BindPage(ViewGroup el, JSONObject jobj, int index,
			Context context) {

		ImageView our_hotel_image = (ImageView) el
				.findViewById(R.id.our_hotel_image);
		TextView our_hotel_title = (TextView) el
				.findViewById(R.id.our_hotel_title);
		TextView our_hotel_address = (TextView) el
				.findViewById(R.id.our_hotel_address);
		ImageView view = (ImageView) el.findViewById(R.id.hotel_detail_btn);

		ImageView hotel_call_btn = (ImageView) el
				.findViewById(R.id.hotel_call_btn);
		TextView ph_number = (TextView) el.findViewById(R.id.ph_number);
		TextView EmailId = (TextView) el.findViewById(R.id.EmailId);
		ImageView onestar = (ImageView) el.findViewById(R.id.onestar);
		ImageView twostar = (ImageView) el.findViewById(R.id.twostar);
		ImageView threestar = (ImageView) el.findViewById(R.id.threestar);
		ImageView fourstar = (ImageView) el.findViewById(R.id.fourstar);
		ImageView fivestar = (ImageView) el.findViewById(R.id.fivestar);

		String hotelName = null, hotelAddress = null, hotel_Phone_No = null, hotelImage = null, Email = null, PostalCode = null;
		Float hotel_rating = 0f;
		// A missing key stops the reads: later strings stay null and the rating stays 0, which
		// shows five empty stars.
		try {
			hotelImage = jobj.getString("NormalImage");
			hotelName = jobj.getString("PropertyName");
			hotelAddress = jobj.getString("PropertyAddress");
			PostalCode = jobj.getString("PostalCode");

			hotel_Phone_No = jobj.getString("PhoneNumber");
			Email = jobj.getString("Email");
			hotel_rating = Float.parseFloat(jobj.getString("StarRating"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((BaseActivity) _activity).imageLoader.displayImage(hotelImage,
				our_hotel_image, Common.optionsSmall);
		our_hotel_title.setText(hotelName);
		// String concatenation turns a null address or postal code into the text "null".
		our_hotel_address.setText(hotelAddress + " " + PostalCode);

		// The phone number is stored on the call button as its tag, as well as shown as text.
		hotel_call_btn.setTag(hotel_Phone_No);
		ph_number.setText(hotel_Phone_No);
		EmailId.setText(Email);
		showStarRating(el, hotel_rating, onestar, twostar, threestar, fourstar,
				fivestar);
	}

	/**
	 * Each of the five stars first gets a full or an empty image, then a half image where the
	 * rating is exactly half a star above that index. A rating of 3.5 gives full, full, full,
	 * half, empty. A rating of 3.0 gives three full and two empty. A rating of 4.2 gives five
	 * full, because 4 < 4.2. The 0.5 test only matches ratings ending in .5, which a float holds
	 * exactly.
	 */
	private void showStarRating(View convertView, Float hotel_rating,
			ImageView onestar, ImageView twostar, ImageView threestar,
			ImageView fourstar, ImageView fivestar) {
		int i = 0;
		int image_full_star = R.drawable.star;
		int image_half_star = R.drawable.star_half;
		int image_empty_star = R.drawable.star_blank;
		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);

		for (i = 0; i < 5; i++) {
			if (i < hotel_rating)
				imageViewlist.get(i).setImageResource(image_full_star);
			else
				imageViewlist.get(i).setImageResource(image_empty_star);
			float j = (float) i;

			if (hotel_rating - j == 0.5)
				imageViewlist.get(i).setImageResource(image_half_star);
		}

	}

}
