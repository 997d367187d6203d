/*
 * Feeds a list of room-dining orders held in a JSONArray, one row per element. Each row shows
 * property name, reference, booking day, month and year, time, the rounded total and a cancelled
 * label. Row views are recycled through a holder kept in the view tag. The holder also stores the
 * row's reference, cancel flag and JSON object, for the shared click listener.
 */
package com.fennodex.reservations.roomDining;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.lib.ManagedDate;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDinningListAdapter extends BaseAdapter {
	private Context _context;
	private JSONArray _data;
	private View.OnClickListener _onClickListener;

	/**
	 * The context must be an Activity, because getView casts it to one to get the inflater.
	 */
	public RoomDinningListAdapter(Context context, JSONArray data,
			View.OnClickListener onClickListener) {
		_context = context;
		_onClickListener = onClickListener;
		_data = data;
	}



	@Override
	public int getCount() {
		return this._data.length();
	}

	/**
	 * Returns the position itself, not the order object; callers reach the data through the row's
	 * holder instead.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		RoomDinningListHolder holder;
		// A fresh row inflates the layout and caches its views in a holder; a recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			vi = ((Activity) _context).getLayoutInflater().inflate(
					R.layout.roomdinning_list_row, parent, false);
			holder = new RoomDinningListHolder();
			holder.dinning_date = (TextView) vi.findViewById(R.id.dinning_date);
			holder.dinning_month_year = (TextView) vi.findViewById(R.id.dinning_month_year);
			holder.hotalName = (TextView) vi.findViewById(R.id.hotalName);
			holder.bookingNumber = (TextView) vi.findViewById(R.id.bookingNumber);
			holder.totalprice = (TextView) vi.findViewById(R.id.totalprice);
			holder.time = (TextView) vi.findViewById(R.id.time);
			holder.dinning_cancel = (TextView) vi.findViewById(R.id.dinning_cancel);
			vi.setTag(holder);
		} else{
			holder = (RoomDinningListHolder) vi.getTag();
		}
		// These start as null, so an order that fails to parse shows empty text in the affected
		// views.
		String PropertyName = null,TransactionReference = null,BookingTime = null,day = null, dateAndMonth = null;
		float totalAmountfloat = 0;
		try {
			Log.e("Reservation data", _data.getJSONObject(position).toString());
			JSONObject obj = _data.getJSONObject(position);
			PropertyName = obj.getString("PropertyName");
			// The amount must be numeric text; otherwise it is shown as zero.
			try {
				totalAmountfloat = Float.valueOf(obj.getString("TotalAmountAfterTax"));
			} catch (NumberFormatException e) {
				totalAmountfloat = 0;
			}
			TransactionReference = obj.getString("TransactionReference");
			holder.RefId = TransactionReference;
			BookingTime = obj.getString("BookingTime");
			String BookingDate = obj.getString("BookingDate");
			// If parsing throws before this line, a recycled holder keeps RefId and isordercancel
			// from the order it showed before.
			holder.isordercancel = obj.getBoolean("IsOrderCancel");
			ManagedDate md = new ManagedDate(BookingDate);
			day = md.getDay()+"";
			dateAndMonth = md.getMonthString()+" "+md.getYear();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	
		try {
			// Stored separately from the parse above, so the holder gets the object even when one
			// of its fields is missing.
			holder.obj = _data.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.hotalName.setText(PropertyName);
		holder.bookingNumber.setText(TransactionReference);
		holder.dinning_date.setText(day);
		holder.dinning_month_year.setText(dateAndMonth);
        String currency = _context.getString(R.string.currency);
		// The currency is prefixed with no space, and "#.00" always gives two decimals but may
		// drop a leading zero: 150.5 shows as 150.50 and 0.5 as .50.
		holder.totalprice.setText(currency+roundofDecimal(totalAmountfloat));
		holder.time.setText(BookingTime);
		if(holder.isordercancel){
			holder.dinning_cancel.setVisibility(View.VISIBLE);
		}
		else{
			holder.dinning_cancel.setVisibility(View.GONE);
		}
		// Every row gets the same listener; it tells rows apart only through the holder in the
		// clicked view's tag.
		vi.setOnClickListener(_onClickListener);
		return vi;
	}

  private static String roundofDecimal(float value) {
		/* currency */
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(value);
	}


}
