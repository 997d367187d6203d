/*
 * Binds a JSONArray of theatre bookings to theatre_list_row rows, reusing recycled rows through
 * the TheatreListHolder kept in the row tag. Each element carries "booking" and "basket" as
 * JSON-encoded strings. getView parses the basket for the performance date, show, address, time,
 * quantity and face value, formats them, and gives every row one shared click listener.
 */
package com.fennodex.reservations.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.lib.ManagedDate;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheaterListAdapter extends BaseAdapter {
	private Context _context;
	private OnClickListener _onClickListener;	
	private JSONArray _data;

	public TheaterListAdapter(Context context, JSONArray data,
			OnClickListener onClickListener) {
		_context = context;
		_onClickListener = onClickListener;
		_data = data;
	}

	public int getCount() {
		return _data.length();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("UseValueOf")
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		TheatreListHolder holder = null;

		// New rows are inflated and their view lookups cached once; recycled rows take the cached
		// holder from the tag.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
			row = inflater.inflate(R.layout.theatre_list_row, parent, false);
			holder = new TheatreListHolder();
			
			holder.weekDayid = (TextView) row.findViewById(R.id.weekDayid);
			holder.date_month = (TextView) row.findViewById(R.id.date_month);
			holder.theatre_name = (TextView) row.findViewById(R.id.theatre_name);
			holder.lacation = (TextView) row.findViewById(R.id.lacation);
			holder.price = (TextView) row.findViewById(R.id.price);
			holder.ticket_number = (TextView) row.findViewById(R.id.ticket_number);
			holder.time = (TextView) row.findViewById(R.id.time);
			row.setTag(holder);
		} else {
			holder = (TheatreListHolder) row.getTag();
		}
		

		JSONObject Reservationdata;
		String monthdate = null;
		String weekdays = null;
		String showTime = null;
		float Price = 0;
		String Qauntity = null;
		String theatreAddress = null;
		String showName = null;
		try {
			Reservationdata = _data.getJSONObject(position);
			
			Log.e("Reservation data", _data.getJSONObject(position).toString());

			// "booking" is only parsed, so a malformed value throws here and skips every basket
			// read below.
			new JSONObject(Reservationdata.getString("booking"));
			JSONObject basket = new JSONObject(Reservationdata.getString("basket"));
			String UTCDaysAndDateStr = basket.getString("PerformDate");
			ManagedDate dateAndTime = new ManagedDate(UTCDaysAndDateStr);
			
			// Keeps the first three characters of the day string, for example "Saturday" becomes
			// "Sat".
			weekdays = dateAndTime.getDayString().substring(0, 3);
			monthdate = dateAndTime.getDay() +" "+dateAndTime.getMonthString();
			
			// The holder is reused across rows, so a failure before this line leaves the RefId
			// from the row's previous use.
			holder.RefId = basket.getString("RefId");
			Qauntity = basket.getString("Quantity");
			String price1 = basket.getString("FaceValue");
			// Float.valueOf throws NumberFormatException on non-numeric text; the price then
			// stays 0.
			try {
				Price = Float.valueOf(price1);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			basket.getString("Theater");
			showName = basket.getString("ShowName");
			theatreAddress = basket.getString("TheaterAddress");
			showTime = basket.getString("Time");
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// obj is set in its own try so it is kept even when basket parsing fails.
		try {
			holder.obj = _data.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.weekDayid.setText(weekdays);
		holder.date_month.setText(monthdate);
		holder.theatre_name.setText(showName);
		holder.lacation.setText(theatreAddress);		
		String Currency = _context.getString(R.string.currency);	
		// Unlike the reservations list, the currency here is joined with no space.
		holder.price.setText(Currency+roundofDecimal(Price));
		holder.ticket_number.setText(Qauntity+" "+"Tickets");
		holder.time.setText(showTime);	
		row.setOnClickListener(_onClickListener);
		return row;
	}
	/**
	 * "#.00" always gives two decimals and drops a lone leading zero. For example, 12.5f gives
	 * "12.50", 0.5f gives ".50", and 0 gives ".00".
	 */
	private static  String roundofDecimal(float dd) {
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(dd);
	}
}
