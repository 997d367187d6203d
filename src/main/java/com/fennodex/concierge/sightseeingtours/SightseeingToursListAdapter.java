/*
 * Binds a JSONArray of tours to list rows for sightseeing_list, one row per array element. getView
 * inflates the rowid layout only when no view is recycled, caches its child views in a ViewHolder,
 * clears them, then fills image, name, duration, price and departures from that element. The click
 * listener given to the constructor is attached to each row's view-detail text, whose tag is the
 * holder. refresAdapter swaps in a new array and has the list redraw.
 */
package com.fennodex.concierge.sightseeingtours;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.lib.Common;
import com.fennodex.search.viewholder.ViewHolder;
import com.fennodex.view.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SightseeingToursListAdapter extends BaseAdapter {
	private JSONArray data;
	private sightseeing_list context;
	private String SightseeingId = "onw", tag;
	private int rowid;
	private View.OnClickListener listener;
	private View.OnClickListener _onClickListener;

	private String imageurl;
	private String agentid,TourName, tourid, tourprovider, TourTypeId, NumberOfDays, Price, departuretime, departurename, departureId, departureaddress;
	private ArrayList<String> dept;
	private ImageLoader imageLoader;

	/**
	 * context supplies the inflater, resources and the imageLoader for row images; rowid is the
	 * row layout resource inflated for each new row.
	 */
	public SightseeingToursListAdapter(sightseeing_list context, JSONArray data, int rowid, View.OnClickListener _onClickListener1) {
		_onClickListener = _onClickListener1;
		this.context = context;
		this.data = data;
		this.rowid = rowid;
		SightseeingToursListAdapter.this.tag = "";
	}

	public void setListener(View.OnClickListener listener) {
		SightseeingToursListAdapter.this.listener = listener;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position as an Integer, not the tour JSON.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;
		// With no view to recycle, the layout is inflated and its children looked up once;
		// otherwise the holder stored on the row is reused.
		if (rowView == null) {
			holder = new ViewHolder(); 
			rowView = inflater.inflate(rowid, null, true);
			holder.iv = (ImageView) rowView.findViewById(R.id.images);
			holder.tvdesc = (TextView) rowView.findViewById(R.id.description);
			holder.tvprice = (TextView) rowView.findViewById(R.id.price);
			holder.tvduration = (TextView) rowView.findViewById(R.id.durationtime);
			holder.tvdeparture = (TextView) rowView.findViewById(R.id.departuretime);
			holder.tvviewdetail = (TextView) rowView.findViewById(R.id.viewdetail);
			rowView.setTag(holder);
			holder.tvviewdetail.setTag(holder);
		} else {

			holder = (ViewHolder) rowView.getTag();
		}

		// Clearing first keeps a recycled row from showing the previous tour when a key below is
		// missing and binding stops early.
		holder.iv.setImageDrawable(null);
		holder.tvdesc.setText("");
		holder.tvprice.setText("");
		holder.tvduration.setText("");
		holder.tvdeparture.setText("");
		holder.tourID = null;
		tourid = null;

		try {

			// Each getString below throws JSONException for a missing key, which jumps to the
			// catch and leaves the later views blank.
			JSONObject jObj = data.getJSONObject(position);

			imageurl = jObj.getString("ImageUrl");
			context.imageLoader.displayImage(imageurl, holder.iv, Common.optionsSmall);			

			TourName = jObj.getString("TourName");
			holder.tvdesc.setText(TourName);

			TourTypeId = jObj.getString("TourTypeId");
			NumberOfDays = jObj.getString("NumberOfDays");
			holder.tvduration.setText( NumberOfDays +" day(s)");
			holder.tvduration.setTypeface(null, Typeface.BOLD);

			Price = jObj.getString("Price");


			//Setting Decimal format to 0.00
			Float fprice = Float.parseFloat(Price);         
			// Always two decimals: a Price of "45" shows 45.00 and "12.5" shows 12.50. A
			// non-numeric Price throws NumberFormatException, caught below, before TourId is read.
			DecimalFormat f = new DecimalFormat("0.00");
			String BookingPrice = f.format(fprice);

			//Set Resource Value for Currency
			String str =context.getResources().getString(R.string.currency);

			// Two leading spaces, then the currency string from resources, then the formatted
			// number.
			holder.tvprice.setText("  "+str +  BookingPrice);
			holder.tvprice.setTextColor(Color.parseColor("#ff0000"));

			agentid = jObj.getString("AgentId");
			tourid = jObj.getString("TourId");
			tourprovider = jObj.getString("TourProvider");
			// Reset to null above, so a row whose bind failed before this point carries no stale
			// tour id.
			holder.tourID = jObj.getString("TourId");

			// getJSONArray throws if DepartureList is absent, leaving the departure text empty.
			JSONArray DepartureList = jObj.getJSONArray("DepartureList");
			dept = new ArrayList<String>();

			for (int m = 0; m < DepartureList.length(); m++) {

				JSONObject obj2 = DepartureList.getJSONObject(m);
				departuretime = obj2.getString("DepartureTime");
				departurename = obj2.getString("DepartureName");
				departureId = obj2.getString("DepartureId");
				departureaddress = obj2.getString("Address");

				dept.add(departuretime + "-" + departurename);

				// The text is rebuilt from the whole list on each pass, so the last pass leaves
				// every departure as "time-name", comma-separated. With an empty DepartureList the
				// view stays empty.
				holder.tvdeparture.setText(dept.get(0));
				for (int jj = 1; jj < dept.size(); jj++) {

					holder.tvdeparture.append("," + dept.get(jj));

				}

				holder.tvdeparture.setTypeface(null, Typeface.BOLD);

			}

		} catch (Exception ce) {

			Log.d("", "Exception:" + ce.toString());

		}
		// Set after the try, so holder.tag is null when binding failed before TourId was read.
		holder.tag = tourid;
		holder.tvviewdetail.setOnClickListener(_onClickListener); 

		return rowView;		
	} 

	/**
	 * Replaces the array, sets tag to "new" and stores Type in SightseeingId; notifyDataSetChanged
	 * makes the list call getCount and getView again against the new array.
	 */
	public synchronized void refresAdapter(JSONArray dataitems, String Type) {
		data = null;
		this.data = dataitems;
		SightseeingToursListAdapter.this.tag = "new";
		SightseeingId = Type;
		notifyDataSetChanged();
	}
}
