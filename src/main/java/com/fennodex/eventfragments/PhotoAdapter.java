/*
 * Feeds a list or grid widget with one thumbnail view per entry of a JSON array. getView inflates
 * the row layout given to the constructor only when no recycled view is passed, and caches its
 * child views in a ViewHolder set as the view's tag so later calls reuse them. Each call then
 * reads the entry's "ImageThumbPath" and hands it to the hosting activity's shared image loader
 * with the small display options.
 */
package com.fennodex.eventfragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAdapter extends BaseAdapter implements View.OnClickListener {
	private Context _context;
	/**
	 * Layout resource inflated for each new row; the textViewResourceId constructor argument is
	 * not stored.
	 */
	private int _row;
	private JSONArray _result;

	/**
	 * One row per array element, so _result must not be null.
	 */
	public int getCount() {
		return _result.length();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public PhotoAdapter(Context context, int textViewResourceId,
			JSONArray result, int row) {
		_context = context;
		_row = row;
		_result = result;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater layoutInflator = LayoutInflater.from(_context);
			convertView = layoutInflator.inflate(_row, null);
			ViewHolder holder = new ViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.photoimageview);
			holder.captionView = (LinearLayout) convertView
					.findViewById(R.id.captionView);
			holder.caption = (TextView) convertView.findViewById(R.id.caption);
			convertView.setTag(holder);
		}
		// Comes from the tag set just above, or set by an earlier call when the view is recycled.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// Stays null if the entry lacks "ImageThumbPath", and that null is still passed to the
		// loader.
		String thumbImageUrl = null;
		try {
			JSONObject Jobj = _result.getJSONObject(position);
			thumbImageUrl = Jobj.getString("ImageThumbPath");
			Jobj.getString("Caption");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The caption is hidden on every row. The constructor's context must be a BaseActivity,
		// because its imageLoader field is used below.
		holder.captionView.setVisibility(View.GONE);
		((BaseActivity) _context).imageLoader.displayImage(thumbImageUrl,
				holder.imageView, Common.optionsSmall);
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		LinearLayout captionView;
		TextView caption;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(_context, "buffering......... please wait...",
				Toast.LENGTH_LONG).show();

	}
}
