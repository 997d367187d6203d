/*
 * Fills a grid with hotel services from a JSONArray. Each cell shows ServiceName and loads
 * ServiceMainImage through the imageLoader of the BaseActivity given as context. The image height
 * is derived from the display height and the orientation passed in. Tapping a cell sends a Bundle
 * holding its ServiceId to the ClickEventListener set through setonclicklistener.
 */
package com.fennodex.hoteldetailtab;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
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
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;
import com.fennodex.view.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridAdapter extends BaseAdapter implements OnClickListener {

	private Context mContext;
	private ImageLoader mLoader;
	private JSONArray _filterResult;
	private LayoutInflater inflater = null;
	private Display display;
	private int heightdisplay;
	private ClickEventListener _clickEventListener;
	private int _orientaion;

	/**
	 * Both the orientation and the display height are fixed when the adapter is built, so cell
	 * heights do not follow a later rotation unless a new adapter is built.
	 */
	public GridAdapter(Context context, int orientaion, JSONArray filterResult) {
		mContext = context;
		_orientaion = orientaion;
		_filterResult = filterResult;
		mLoader = new ImageLoader(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Read once here and reused for every cell.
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

		GridViewHolder holder;

		if (convertView == null) {

			holder = new GridViewHolder();
			convertView = inflater.inflate(R.layout.hotelservices_child_view,
					null);
			convertView.setTag(holder);

		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		// Views are looked up on every bind, including for recycled cells.
		holder._image = (ImageView) convertView
				.findViewById(R.id.restaurant_image);
		holder._image.setScaleType(ScaleType.FIT_XY);
		holder._title = (TextView) convertView
				.findViewById(R.id.restaurant_title);

		// The holder is read from the tapped view's tag, so it carries the id of the row last
		// bound to that view. The listener must be set before the first tap, or the call fails.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GridViewHolder currentholder = (GridViewHolder) v.getTag();
				Bundle b = new Bundle();
				b.putString("ServiceId", currentholder._id);
				_clickEventListener.onClickEvent(v, b);

			}
		});

		// Image height is a share of the display height: with 1280 px, landscape gives 492 px
		// and any other value gives 256 px.
		if (_orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			holder._image.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int) (heightdisplay / 2.6)));
		} else {
			holder._image.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int) (heightdisplay / 5.0)));
		}
		String serviceImage;
		String serviceName = null;
		try {
			JSONObject obj = _filterResult.getJSONObject(position);
			serviceImage = obj.getString("ServiceMainImage");
			serviceName = obj.getString("ServiceName");
			((BaseActivity) mContext).imageLoader.displayImage(serviceImage,
					holder._image, Common.optionsSmall);
			// _id is set only after both strings are read and the image request is made, so a
			// missing key keeps a recycled holder's old id, or null for a new one.
			holder._id = obj.getString("ServiceId");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder._title.setText(serviceName);

		return (convertView);
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		b.putString("ServiceId", v.getTag().toString());
		_clickEventListener.onClickEvent(v, b);

	}

	/**
	 * Receives the cell clicks; it must be set before a cell is tapped.
	 */
	public void setonclicklistener(ClickEventListener listener) {
		this._clickEventListener = listener;

	}
}
