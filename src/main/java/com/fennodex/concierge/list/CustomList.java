/*
 * Binds a JSONArray of attraction objects to list rows. getView inflates the row layout once,
 * keeps its child views in a ViewHolder stored as the view's tag, then fills seen status, entry
 * type, priority, name, distance in miles and five star images from each object. Every row shares
 * the one click listener given to setListener. On tablets the row whose Id matches AttractionsId
 * is clicked once, and refresAdapter swaps the data and arms that click again.
 */
package com.fennodex.concierge.list;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class CustomList extends BaseAdapter {
	private final FragmentActivity context;
	private JSONArray data;
	private int rowid;
	/**
	 * tag stays "new" until the auto-open click fires, then becomes "old"; AttractionsId is the Id
	 * of the row to auto-open.
	 */
	private String tag, AttractionsId = "onw";
	private View.OnClickListener listener;

	public CustomList(FragmentActivity context, JSONArray data,
			int rowid) {

		this.context = context;
		this.data = data;
		this.rowid = rowid;
		// With an empty array getJSONObject(0) throws, the error is only logged, and AttractionsId
		// keeps its initial value.
		try {
			AttractionsId =  data.getJSONObject(0).getString("Id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tag = "new";
		
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
	@Override
	public int getCount() {
		
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder viewHolder;
		
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only for newly inflated rows.
		if(view==null){
			viewHolder = new ViewHolder();
			view = inflater.inflate(rowid, null, true);
			viewHolder.entry_ticket = (TextView) view.findViewById(R.id.entry_ticket);
			viewHolder.seen_status = (TextView) view.findViewById(R.id.seen_status);
			viewHolder.distance = (TextView) view.findViewById(R.id.distance);
			viewHolder.popularity = (TextView) view.findViewById(R.id.priority);
			viewHolder.name_attractions = (TextView) view.findViewById(R.id.name_attractions);
			viewHolder.onestar = (ImageView) view.findViewById(R.id.onestar);
			viewHolder.twostar = (ImageView) view.findViewById(R.id.twostar);
			viewHolder.threestar = (ImageView) view.findViewById(R.id.threestar);
			viewHolder.fourstar = (ImageView) view.findViewById(R.id.fourstar);
			viewHolder.fivestar = (ImageView) view.findViewById(R.id.fivestar);
			view.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder)view.getTag();
		
		// A missing key or wrongly typed value throws JSONException, which skips every setter
		// after it, so those views keep the recycled row's values.
		try {
			JSONObject jObj = data.getJSONObject(position);
			
			if (jObj.getBoolean("IsSeenIt") == false) {
				viewHolder.seen_status.setText("Not Seen!");
				viewHolder.seen_status.setTextColor(Color.BLACK);
			}

			else if (jObj.getBoolean("IsSeenIt") == true) {
				viewHolder.seen_status.setText("Seen It!");
				viewHolder.seen_status.setTextColor(Color.RED);
			} else
				viewHolder.seen_status.setTextColor(Color.BLACK);

			viewHolder.entry_ticket.setText(jObj.getString("EntryType"));
			viewHolder.popularity.setText(jObj.getString("Priority"));
			viewHolder.name_attractions.setText(jObj.getString("Name"));
			viewHolder.id = jObj.getString("Id");
			viewHolder.index = position;
			viewHolder.tag = tag;
			String la, lo;
			
			//user current latitude longitude to calculate distance with static lat long
					
			la = jObj.getString("Latitude");
			lo = jObj.getString("Longitude");
			// Example: 3.14159 formats to "3.14" and shows "3.14mi", while 2.0 formats to "2" and
			// prints as "2.0mi"; US symbols keep the dot separator that parseFloat reads.
			float distance = (float) Common.getDistance(Double.parseDouble(la),
					Double.parseDouble(lo));
			Float f = Float.parseFloat((new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)))
					.format(distance));
						
			viewHolder.distance.setText(f + "mi");
			
			// Priority is read a second time as a number to choose the stars, so it must hold
			// numeric text.
			float rating = Float.parseFloat(jObj
					.getString("Priority"));
			showStarRating(rating, viewHolder.onestar, viewHolder.twostar,
					viewHolder.threestar, viewHolder.fourstar,
					viewHolder.fivestar);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		view.setOnClickListener(listener);

		// On tablets, open the matching item once after a refresh
		if (Common.isTablet()
				&& AttractionsId.equalsIgnoreCase(viewHolder.id)
				&& tag.equalsIgnoreCase("new")) {
			// The click hands this row to the shared listener; setting tag to "old" stops later
			// binds from clicking again until refresAdapter resets it.
			viewHolder.tag = "old";
			view.performClick();
			tag = "old";
		}
		viewHolder.rowview = view;
		return view;
	}
	
	private void showStarRating(Float rating, ImageView onestar,
			ImageView twostar, ImageView threestar, ImageView fourstar,
			ImageView fivestar) {

		int image_full_star = R.drawable.star;
		int image_half_star = R.drawable.star_half;
		int image_empty_star = R.drawable.star_blank;

		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);

		// Example: rating 3.5 fills indexes 0 to 3, then index 3 is replaced by a half star
		// because 3.5 - 3 equals 0.5, and index 4 stays empty; rating 3 gives three full and two
		// empty.
		for (int i = 0; i < 5; i++) {

			if ((i < rating)) {
				imageViewlist.get(i).setImageResource(image_full_star);
			} else
				imageViewlist.get(i).setImageResource(image_empty_star);

			if ((rating - i) == (float) 0.5)
				imageViewlist.get(i).setImageResource(image_half_star);

		}
	}

	/**
	 * Resetting tag lets the next bind auto-open the row that matches the new id, and
	 * notifyDataSetChanged makes the list bind its rows again.
	 */
	public synchronized void refresAdapter(JSONArray dataitems, String AttractionsId) {
		data = null;
		data = dataitems;
		tag = "new";
		this.AttractionsId = AttractionsId;
		notifyDataSetChanged();
	}
}
