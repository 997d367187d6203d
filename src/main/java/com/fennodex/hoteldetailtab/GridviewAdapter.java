/*
 * Adapts a JSON array of facilities to a grid, with one cell per element showing its FacilityName.
 * Each cell is inflated once and reused through a ViewHolder kept in the view's tag.
 */
package com.fennodex.hoteldetailtab;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GridviewAdapter extends BaseAdapter {

	private Activity activity;
	private JSONArray facistr;

	public GridviewAdapter(Activity activity, JSONArray facistr) {
		this.facistr = facistr;
		this.activity = activity;

	}

	public int getCount() {
		return facistr.length();
	}

	public String getItem(int position) {
		String val = null;
		try {
			JSONObject js = (JSONObject) facistr.get(position);
			// Returns null when the element has no FacilityName, because the exception is only
			// printed.
			val = js.getString("FacilityName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return val;
	}

	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflator = activity.getLayoutInflater();
		ViewHolder view;

		if (convertView == null) {
			view = new ViewHolder();
			// Inflated without a parent, so only recycled views skip this step.
			convertView = inflator.inflate(R.layout.facili_grid_child, null);

			// facility name
			view.txtViewTitle = (TextView) convertView
					.findViewById(R.id.text_content);

			// The tag keeps the holder, so a recycled cell skips the findViewById lookup.
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		try {
			JSONObject js = (JSONObject) facistr.get(position);

			// If the key is missing the title is cleared, so a recycled cell does not keep its
			// previous title.
			view.txtViewTitle.setText(js.getString("FacilityName"));
		} catch (JSONException e) {	
			view.txtViewTitle.setText("");
			e.printStackTrace();
		}

		return convertView;
	}

	public static class ViewHolder {
		public ImageView imgViewFlag;
		public TextView txtViewTitle;
	}

}
