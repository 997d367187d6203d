/*
 * Shows one row per show JSON object: the first show image, loaded through the activity's image
 * loader, then the title and the PriceFrom value formatted to two decimals after the currency
 * string. Rows are recycled through a ViewHolder kept in the row tag. Each bind tags the buy
 * button with its show object and attaches the listener from setListener. refresAdapter swaps the
 * backing list and has the list rebind its rows.
 */
package com.fennodex.concierge.theater.list;

import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheatersList extends BaseAdapter {

	private final FragmentActivity context;
	private ArrayList<JSONObject> data;
	private View.OnClickListener listener;
	private int width, height, rowid;

	public TheatersList(FragmentActivity context,
			ArrayList<JSONObject> searchArraylist, int rowid) {

		this.context = context;
		this.data = searchArraylist;
		this.rowid = rowid;

		Point size = Common.getScreenSize(context);

		width = size.x;
		height = size.y;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {

		// The context is also cast to BaseActivity below for its image loader, so it must be one.
		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder = null;

		if (rowView == null) {

			holder = new ViewHolder();

			rowView = inflater.inflate(rowid, null, true);

			holder.show_image = (ImageView) rowView.findViewById(R.id.show_image);
			holder.show_title = (TextView) rowView.findViewById(R.id.show_title);
			holder.show_price = (TextView) rowView.findViewById(R.id.show_price);
			holder.buy_btn = (TextView) rowView.findViewById(R.id.buy_btn);

			rowView.setTag(holder);
		}

		else {
			holder = (ViewHolder) rowView.getTag();
		}

		JSONObject jObj = data.get(position);

		// The try stops at the first failing key, so later values stay null too, and a null image
		// address still goes to the image loader.
		String showName = null, showprice = null, showImage = null;

		try {

			showName = jObj.getString("ShowName");

			showprice = jObj.getString("PriceFrom");


			// ShowImages holds the array as a string, so it is parsed again; an empty array throws
			// and leaves showImage null.
			JSONArray showImages = new JSONArray(jObj.getString("ShowImages"));

			showImage = showImages.getJSONObject(0).getString("ImageUri");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		((BaseActivity) context).imageLoader.displayImage(showImage, holder.show_image,
				Common.optionsSmall);

		holder.show_title.setText(showName);

		// A missing or non-numeric PriceFrom leaves fprice null, and the price text is cleared.
		Float fprice = null;
		if (showprice != null) {
			try {
				fprice = Float.parseFloat(showprice);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		DecimalFormat priceFormat = new DecimalFormat(
				"0.00");
		
		
		// For example PriceFrom "12.5" gives 12.5 and formats as "12.50".
		String TheaterBookingPrice = fprice == null ? "" : priceFormat.format(fprice);
		
		
		String currency = context.getString(R.string.currency);

		holder.show_price.setText(fprice == null ? "" : currency + TheaterBookingPrice);

		// The listener tells shows apart only by this tag.
		holder.buy_btn.setTag(jObj);
		holder.buy_btn.setOnClickListener(listener);

		return rowView;
	}

	public synchronized void refresAdapter(
			ArrayList<JSONObject> dataitems,
			String AttractionsId) {
		data = null;

		data = dataitems;

		notifyDataSetChanged();
	}
}
