/*
 * Adapts a JSON array of campaigns to list rows. Each row shows the HTML-decoded Name and
 * Description of the object at its position. It carries a ViewHolder tag holding its views,
 * CampaignId and row index, so one shared click listener can tell which row was tapped.
 */
package com.fennodex.signin.notification;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennodex.R;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationListAdapter extends BaseAdapter {

	private Context _context;
	private JSONArray _data;
	private View.OnClickListener _onClickListener;

	public NotificationListAdapter(Context context, JSONArray data,
			View.OnClickListener onClickListener) {
		_context = context;
		_onClickListener = onClickListener;
		_data = data;

	}

	@Override
	public int getCount() {
		return _data.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the JSON object, so callers read the data array
		// by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// Inflates and tags a new row only when no recycled view is offered; a recycled row reuses
		// its tagged holder.
		if (convertView == null) {
			// The context is cast to Activity to reach its inflater, so the adapter must be built
			// with an Activity.
			view = ((Activity) _context).getLayoutInflater().inflate(
					R.layout.alert_row_view, parent, false);
			holder = new ViewHolder();

			holder.list_title = (TextView) view.findViewById(R.id.list_title);
			holder.list_description = (TextView) view
					.findViewById(R.id.list_description);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String Name = null;
		String Description = null;
		// The three fields are read in order; a missing key stops the reads there, and the catch
		// only prints the error before the row is filled.
		try {
			Name = Html.fromHtml(_data.getJSONObject(position).getString("Name")).toString();
			Description = Html.fromHtml(_data.getJSONObject(position).getString("Description")).toString();
			holder.CampaignId = Html.fromHtml(_data.getJSONObject(position).getString("CampaignId")).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		holder.list_title.setText(Name);
		holder.list_description.setText(Description);
		// Reset on every bind because recycled views move between positions; the click listener
		// reads this value.
		holder.rowId = position;
		view.setOnClickListener(_onClickListener);
		return view;
	}

	public class ViewHolder {

		public TextView list_title;
		public TextView list_description;
		public String CampaignId;

		public int rowId;

		public int getrowid() {
			return rowId;
		}

	}

}
