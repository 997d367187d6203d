package com.fennodex.concierge.events.list;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.lib.Common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for concierge event rows. Rows are bound straight from the JSONArray by position, and
 * getItem always returns null.
 */
public class ConciergeEventList extends BaseAdapter {
	private final FragmentActivity context;
	private JSONArray data;
	private int rowid;
	private String tag, autoOpenId = "onw";
	private View.OnClickListener listener;

	public ConciergeEventList(FragmentActivity context, JSONArray data,
			int rowid) {

		this.context = context;
		this.data = data;
		this.rowid = rowid;
		// With an empty array, getJSONObject(0) throws and autoOpenId keeps its initial value,
		// so the id match below cannot be relied on.
		try {
			autoOpenId =  data.getJSONObject(0).getString("Id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// "new" lets the next bound row open itself on tablets; it becomes "old" after the first
		// auto-click.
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

		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(rowid, null, true);
			viewHolder.date = (TextView) view.findViewById(R.id.date);
			viewHolder.distance = (TextView) view.findViewById(R.id.distance);
			viewHolder.name = (TextView) view.findViewById(R.id.nameEvent);
			view.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) view.getTag();

		// A missing date or coordinate key throws here and skips the remaining setters, so those
		// fields keep the values from the recycled row; viewHolder.id is cleared first.
		viewHolder.id = null;
		try {
			JSONObject jObj = data.getJSONObject(position);
			viewHolder.date.setText(jObj.getString("StartDateString") + " - "
					+ jObj.getString("EndDateString"));
			viewHolder.name.setText(jObj.optString("Name"));
			viewHolder.id = jObj.optString("ConciergeEventId", null);
			viewHolder.index = position;
			String la, lo;

			// user current latitude longitude to calculate distance with static
			// lat long
			la = jObj.getString("Latitude");
			lo = jObj.getString("Longitude");
			// parseDouble and parseFloat throw NumberFormatException on non-numeric text. It is
			// caught below along with JSONException.
			float distance = (float) Common.getDistance(Double.parseDouble(la),
					Double.parseDouble(lo));
			// Keeps up to two decimals, e.g. 3.14159 -> "3.14" -> "3.14mi". Integer digits are not
			// capped, so 123.4 stays "123.4".
			Float f = Float.parseFloat((new DecimalFormat("##.##",
					new DecimalFormatSymbols(Locale.US)))
					.format(distance));
			viewHolder.distance.setText(f + "mi");

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		view.setOnClickListener(listener);
		viewHolder.tag = tag;

		// On tablets, open the matching item (or the first one shown after a
		// refresh) once
		if (Common.isTablet()
				&& (autoOpenId.equalsIgnoreCase(viewHolder.id) || tag
						.equalsIgnoreCase("new"))) {
			viewHolder.tag = "old";
			if (autoOpenId.equalsIgnoreCase(viewHolder.id)) autoOpenId = "";
			view.performClick();
			tag = "old";
		}
		viewHolder.rowview = view;
		return view;
	}

	public synchronized void refresAdapter(JSONArray dataitems, String autoOpenId) {
		data = null;
		data = dataitems;
		// Re-arms the one-time auto-open for the next bind pass.
		tag = "new";
		this.autoOpenId = autoOpenId;
		notifyDataSetChanged();
	}
}
