/*
 * Fills a grid with restaurants from a JSONArray. Each cell shows RestaurantName and loads
 * RestImage through the imageLoader of the BaseActivity given as context. The image height is
 * derived from the display height taken when the adapter is built. The adapter itself handles cell
 * taps and sends a Bundle holding the cell's RestaurantId to the ClickEventListener set through
 * setonclicklistener.
 */
package com.fennodex.hoteldetailtab;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;
import com.fennodex.view.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridRestaurantAdapter extends BaseAdapter implements
		OnClickListener {

	private Context mContext;
	private ImageLoader mLoader;
	private LayoutInflater inflater = null;
	private Display display;
	private int heightdisplay;
	private JSONArray _filterResult;
	private ClickEventListener _clickEventListener;
	private int _orientaion;
	private int widthdisplay;
	
	private Bundle bundle;

	public GridRestaurantAdapter(Context context, int orientaion,
			JSONArray filterResult,Bundle bundle) {
		mContext = context;
		_orientaion = orientaion;
		this.bundle=bundle;
		_filterResult = filterResult;
		// Logs the whole array each time an adapter is built.
		Log.e("Restaurant Data", _filterResult.toString());
		mLoader = new ImageLoader(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		widthdisplay = display.getWidth();
		// Read once here; every cell uses this height.
		heightdisplay = display.getHeight();

	}

	@Override
	public int getCount() {
		return (_filterResult.length());
	}

	@Override
	public Object getItem(int position) {
		// getItemId is always 0.
		return _filterResult.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RestaurantViewHolder holder;

		if (convertView == null) {
			holder = new RestaurantViewHolder();
			convertView = inflater.inflate(R.layout.restaurant_child_view,
					null);
			// The tag is the holder that onClick reads back.
			convertView.setTag(holder);

		} else {

			holder = (RestaurantViewHolder) convertView.getTag();
		}

		// Views are looked up on every bind, including for recycled cells.
		holder._image = (ImageView) convertView
				.findViewById(R.id.restaurant_image);
		holder._image.setScaleType(ScaleType.FIT_XY);
		holder._title = (TextView) convertView
				.findViewById(R.id.restaurant_title);
		// Both branches use display height / 2.3, e.g. 1280 px gives 556 px. Landscape uses
		// RelativeLayout params, so the image's parent must be a RelativeLayout in that case and a
		// LinearLayout otherwise.
		if (_orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			holder._image.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int) (heightdisplay / 2.3)));
		} else {
			holder._image.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int) (heightdisplay / 2.3)));
		}
		String restaurantImage;
		String restaurantName = null;
		try {
			JSONObject obj = _filterResult.getJSONObject(position);
			restaurantImage = obj.getString("RestImage");
			restaurantName = obj.getString("RestaurantName");
			((BaseActivity) mContext).imageLoader.displayImage(restaurantImage,
					holder._image, Common.optionsSmall);
			// The id is set only after both strings are read and the image request is made. A
			// missing key keeps a recycled holder's old id, or null for a new one, so the next tap
			// sends that value.
			holder.id = obj.getString("RestaurantId");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder._title.setText(restaurantName);
		// Every cell shares this adapter as its click handler.
		convertView.setOnClickListener(this);
		return (convertView);
	}

	@Override
	public void onClick(View v) {

		// The holder carries the id of the row last bound to the tapped view. The listener must be
		// set before the first tap, or the call fails.
		RestaurantViewHolder holder = (RestaurantViewHolder) v.getTag();
		Bundle b = new Bundle();
		b.putString("RestaurantId", holder.id);
		_clickEventListener.onClickEvent(v, b);

	}

	/**
	 * Receives the restaurant taps; it must be set before a cell is tapped.
	 */
	public void setonclicklistener(ClickEventListener listener) {
		this._clickEventListener = listener;

	}
}
