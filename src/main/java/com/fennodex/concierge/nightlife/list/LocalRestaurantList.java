/*
 * Adapts a JSONArray of restaurant objects into list rows with a name, five star images and a
 * distance in miles. Each row's views are cached in a ViewHolder stored as the row's tag, and each
 * drawn row gets the listener passed to setListener. On tablets, as reported by Common.isTablet,
 * getView also clicks rows itself: the first row drawn while tag is "new", and any row matching
 * autoOpenId. refresAdapter swaps in new data and rearms that first-row click.
 */
package com.fennodex.concierge.nightlife.list;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.lib.Common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalRestaurantList extends BaseAdapter {

	/**
	 * Id auto-clicked on every tablet draw; the constructor overwrites this default with the first
	 * object's "Id".
	 */
	private String autoOpenId = "onw";
	private String tag;
	private JSONArray data;
	private final FragmentActivity context;
	private View.OnClickListener listener;
	private int rowid;
	public LocalRestaurantList(FragmentActivity context, JSONArray data2, int rowid) {
		this.context = context;
		this.data = data2;
		this.rowid = rowid;
		// An empty array or a first object without "Id" only prints the JSONException; a null
		// array throws NullPointerException.
		try {
			this.autoOpenId = data2.getJSONObject(0).getString("Id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.tag = "new";
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return this.data.length();
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers identify rows by position or by the holder's id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();

		// holder pattern implementation
		ViewHolder holder;
		// Only rows that are not being recycled are inflated; recycled ones reuse the holder kept
		// in their tag.
		if (view == null) {
			holder = new ViewHolder();

			view = inflater.inflate(rowid, null, true);
			holder.star_layout = (LinearLayout) view
					.findViewById(R.id.star_layout);

			holder.distance = (TextView) view.findViewById(R.id.distance);

			holder.namePlace = (TextView) view.findViewById(R.id.nameofplace);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A JSONException, for example from a missing "Latitude", stops binding there; the
		// remaining views keep values from the row's previous use.
		try {
			JSONObject jObj = data.getJSONObject(position);

			Float rating = Float.parseFloat(jObj.getString("StarRating"));
			showStarRating(holder.star_layout, rating);

			holder.namePlace.setText(jObj.getString("RestaurantName"));
			holder.id = jObj.getString("RestaurantId");
			holder.index = position;

			String latitude = jObj.getString("Latitude");
			String longitude = jObj.getString("Longitude");
			float rawDistance = (float) Common.getDistance(
					Double.parseDouble(latitude),
					Double.parseDouble(longitude));

			// The US symbols keep the separator a dot so Float.parseFloat accepts the result;
			// 12.3456 formats as "12.35" and displays "12.35mi".
			float distance = Float.parseFloat(new DecimalFormat("##.##",
					new DecimalFormatSymbols(Locale.US)).format(rawDistance));
			holder.distance.setText(distance + "mi");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		view.setOnClickListener(listener);
		// On phones tag never leaves "new", so each holder records "new"; on tablets the first row
		// drawn flips it, so holders record "old".
		holder.tag = tag;
		// Auto-click happens only on tablets. While tag is "new", the first row drawn is clicked;
		// a row matching autoOpenId, ignoring case, is clicked on every draw.
		if (Common.isTablet() && (autoOpenId.equalsIgnoreCase(holder.id) || tag
				.equalsIgnoreCase("new"))) {
			// The holder is marked before performClick, so a listener that reads it during the
			// click already sees "old".
			holder.tag = "old";
			view.performClick();
			tag = "old";
		}
		holder.rowview = view;
		return view;
	}

	/**
	 * Needs five ImageView children in starLayout. Stars below the rating are full, and a star is
	 * half only when the rating is exactly its index plus 0.5: 2.5 shows two full, one half and
	 * two empty; 2.7 shows three full and two empty; 0 or less shows all empty.
	 */
	private static void showStarRating(LinearLayout starLayout,
			Float rating) {

		ImageView onestar = (ImageView) starLayout.getChildAt(0);
		ImageView twostar = (ImageView) starLayout.getChildAt(1);
		ImageView threestar = (ImageView) starLayout.getChildAt(2);
		ImageView fourstar = (ImageView) starLayout.getChildAt(3);
		ImageView fivestar = (ImageView) starLayout.getChildAt(4);
		int image_full_star = R.drawable.star;
		int image_half_star = R.drawable.star_half;
		int image_empty_star = R.drawable.star_blank;

		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();

		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);

		Float starrating = rating;
		for (int i = 0; i < 5; i++) {
			// Set the full stars
			if (i < starrating)
				imageViewlist.get(i).setImageResource(image_full_star);
			else
				imageViewlist.get(i).setImageResource(image_empty_star);

			if (starrating - i == (float) 0.5)
				imageViewlist.get(i).setImageResource(image_half_star);
		}
	}

	/**
	 * Swaps in new rows and rearms the first-row auto-click by resetting tag; both arguments must
	 * be non-null because getCount and getView call methods on them.
	 */
	public synchronized void refresAdapter(JSONArray dataitems,String autoOpenId) {
		this.data = null;
		this.data = dataitems;
		this.tag = "new";
		this.autoOpenId = autoOpenId;
		this.notifyDataSetChanged();
	}
}
