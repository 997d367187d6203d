/*
 * Adapts a JSONArray of hotel objects to list rows. Each row holds a thumbnail loaded through the
 * host activity's imageLoader and a two-line text of name and address. Rows are built once and
 * recycled. A single shared click listener is given the row view, and the view's tag holds the
 * position that row currently shows.
 */
package com.fennodex.fragments.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per hotel of the list: its image, name and address. A tap on a row goes to the given
 * listener, with the row's position as the view's tag.
 */
public class OffersListAdapter extends BaseAdapter {

	private Context _context;
	private JSONArray _hotels;
	private View.OnClickListener _onClickListener;

	public OffersListAdapter(Context context, JSONArray hotels, View.OnClickListener onClickListener) {
		_context = context;
		_hotels = hotels;
		_onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return _hotels.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position that holds no JSON object.
		return _hotels.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is assumed to be one this method built: child 0 the image, child 1 the
		// text.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(_context);
			row.setPadding(8, 8, 8, 8);
			float density = _context.getResources().getDisplayMetrics().density;
			// 80 by 60 dp; at density 2 that is 160 by 120 px.
			row.addView(new ImageView(_context), (int) (80 * density), (int) (60 * density));
			TextView text = new TextView(_context);
			text.setPadding((int) (8 * density), 0, 0, 0);
			row.addView(text);
			// The listener is set only once per new row; recycling keeps it, and the tag set below
			// tells it which hotel was tapped.
			row.setOnClickListener(_onClickListener);
		}
		// The context must be a BaseActivity, since its imageLoader is used for the thumbnail.
		JSONObject hotel = _hotels.optJSONObject(position);
		((BaseActivity) _context).imageLoader.displayImage(hotel.optString("DefaultImage"),
				(ImageView) row.getChildAt(0), Common.optionsSmall);
		((TextView) row.getChildAt(1)).setText(hotel.optString("PropertyName") + "\n" + hotel.optString("PropertyAddress"));
		// Reset on every bind, because a recycled row would otherwise carry the position of the
		// hotel it showed before.
		row.setTag(position);
		return row;
	}
}
