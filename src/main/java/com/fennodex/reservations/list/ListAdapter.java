/*
 * Binds a JSONArray of hotel reservations to myreservationsrow rows. getView reads each
 * reservation into locals and a fresh ViewHolder, fills in the text views, and then sets which
 * buttons show from the adapter tag and the check-in and cancel flags. The same holder is tagged
 * on the row and on its three buttons, so the shared click listeners can find the tapped
 * reservation from the clicked view's tag.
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
import android.widget.Button;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.lib.ManagedDate;

import org.json.JSONArray;
import org.json.JSONException;

public class ListAdapter extends BaseAdapter {
	private Context _context;
	private JSONArray _data;
	private String _tag = "";
	private OnClickListener _onClickListener;
	private OnClickListener _ExpressCheckInListenter;
	private OnClickListener _ModifiyBooking;
	private OnClickListener _cancelBooKing;
	
	/**
	 * The listeners are shared by every row. The context must be an Activity, because getView
	 * casts it to reach the layout inflater.
	 */
	public ListAdapter(Context context,OnClickListener cancelBooKing, JSONArray data, String tag, OnClickListener onClickListener,final OnClickListener ExpressCheckInListenter,OnClickListener ModifiyBooking) {
		_tag = tag;
		_context = context;
		_onClickListener = onClickListener;
		_ExpressCheckInListenter = ExpressCheckInListenter;
		_ModifiyBooking = ModifiyBooking;
		_cancelBooKing = cancelBooKing;
		_data = data;
	}

	/**
	 * The row count follows the held array's length each time it is asked.
	 */
	public int getCount() {
		return _data.length();
	}

	/**
	 * Returns the boxed position rather than the JSON object; the reservation itself is kept in
	 * the holder's obj field.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("UseValueOf")
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		// A fresh row is always inflated; recycled rows are not reused.
		if (true) {
			LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
			row = inflater.inflate(R.layout.myreservationsrow, parent, false);
			holder = new ViewHolder();
			holder.PropertyName = (TextView) row.findViewById(R.id.PropertyName);
			holder.GuestName = (TextView) row.findViewById(R.id.GuestName);
			holder.nights = (TextView) row.findViewById(R.id.nights);
			holder.CheckInString = (TextView) row.findViewById(R.id.CheckInString);
			holder.booking_number = (TextView) row.findViewById(R.id.bookingNo);
			holder.TotalPrice = (TextView) row.findViewById(R.id.TotalPrice);
			holder.express_checkIn = (Button) row.findViewById(R.id.express_checkIn);
			holder.cancelBooking = (Button) row.findViewById(R.id.cancelBooking);
			holder.modifyBooking = (Button) row.findViewById(R.id.modifyBooking);

			// Because each button carries the holder, a button listener can recover the row's
			// reservation with getTag.
			holder.express_checkIn.setTag(holder);
			holder.modifyBooking.setTag(holder);
			holder.cancelBooking.setTag(holder);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		String Propertyname = null;
		String EtaCheckIn = null;
		String  GuestFirstName = null;
		String  GuestLastName = null;
		String ChkinStr = null;
		String ChkoutStr = null;
		String IsBookingCancel = null;
		Boolean IsExpressCheckinShow  = false;
		int nightCount = 0;
		String ExpressCheckinStatus="false";
		holder.ChannelReservationNo = null;
		holder.roomslist = new JSONArray();
		holder.ReservationNo = null;
		String TotalPrice = null;
		// All keys are read in one try, so a missing key stops the reads at that point and the
		// later fields keep the defaults above. For example, a missing "CheckOut" leaves
		// nightCount at 0 and the price null, which displays as "0 Nights" and the currency
		// followed by "null".
		try {
			Log.e("Reservation data", _data.getJSONObject(position).toString());
			Propertyname = _data.getJSONObject(position).getString("PropertyName");
			EtaCheckIn = _data.getJSONObject(position).getString("EtaCheckIn");
			holder.PropertyCode = _data.getJSONObject(position).getString("PropertyCode");
			holder.PropertyID = _data.getJSONObject(position).getString("PropertyId");
			GuestFirstName = _data.getJSONObject(position).getString("GuestFirstName");
			GuestLastName= _data.getJSONObject(position).getString("GuestLastName");
			ChkinStr = _data.getJSONObject(position).getString("CheckIn");
			IsExpressCheckinShow = _data.getJSONObject(position).getBoolean("IsExpressCheckinShow"); 
			ExpressCheckinStatus = _data.getJSONObject(position).getString("ExpressCheckinStatus"); 
			ChkoutStr = _data.getJSONObject(position).getString("CheckOut");
			nightCount = ManagedDate.numberOfNights(ChkinStr, ChkoutStr);
			TotalPrice = _data.getJSONObject(position).getString("Price");
			holder.ReservationNo = _data.getJSONObject(position).getString("ReservationNo");
			// Both reservation-number fields take the "ReservationNo" value.
			holder.ChannelReservationNo = _data.getJSONObject(position).getString("ReservationNo");
			// "roomsList" arrives as a JSON-encoded string and is parsed into its own array here.
			holder.roomslist = new JSONArray( _data.getJSONObject(position).getString("roomsList"));
			IsBookingCancel = _data.getJSONObject(position).getString("IsBookingCancel"); 
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			holder.obj = _data.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.GuestName.setText(GuestFirstName+" "+GuestLastName);
		// Only a count of exactly 1 is singular; 0 and anything above 1 read "Nights".
		if(nightCount ==1){
			holder.nights.setText(nightCount+" "+"Night");
		}else{
			holder.nights.setText(nightCount+" "+"Nights");
		}
		holder.PropertyName.setText(Propertyname);
		holder.CheckInString.setText(ChkinStr);
		String Currency = _context.getString(R.string.currency);	
		holder.TotalPrice.setText(Currency+" "+TotalPrice);
		holder.booking_number.setText(holder.ChannelReservationNo);
		holder.CheckInDateStr = ChkinStr;
		holder.EtaCheckIn = EtaCheckIn;
		holder.CheckOutString = ChkoutStr;
		// Boolean.valueOf(String) is true only for "true", ignoring case. Null or any other text
		// gives false, so a failed read counts as not cancelled and not checked in.
		holder.IsBookingCancel = Boolean.valueOf(IsBookingCancel);
		holder.ExpressCheckinStatus = Boolean.valueOf(ExpressCheckinStatus);
		holder.IsExpressCheckinShow = IsExpressCheckinShow;
		

		
		// Past bookings hide all three buttons, but a cancelled past booking still shows the
		// "Cancelled" button set below.
		if (_tag.equalsIgnoreCase("PastBooking")) {
			holder.express_checkIn.setVisibility(View.GONE);
			holder.cancelBooking.setVisibility(View.GONE);
			holder.modifyBooking.setVisibility(View.GONE);
		}else{
			new ManagedDate();
			
			// If not checked in, the check-in button appears only when IsExpressCheckinShow is
			// true, while cancel and modify always show. If checked in, the button is relabelled
			// and keeps the layout's visibility, and cancel and modify are hidden.
			if(holder.ExpressCheckinStatus == false){
					holder.express_checkIn.setBackgroundResource(R.drawable.btn_bg_green);
					holder.express_checkIn.setText("Express Check In");
				if(holder.IsExpressCheckinShow == true){
					holder.express_checkIn.setVisibility(View.VISIBLE);
					holder.cancelBooking.setVisibility(View.VISIBLE);
					holder.modifyBooking.setVisibility(View.VISIBLE);
					
				}else{
					holder.express_checkIn.setVisibility(View.GONE);
					holder.cancelBooking.setVisibility(View.VISIBLE);
					holder.modifyBooking.setVisibility(View.VISIBLE);
				}

			}else{
				holder.express_checkIn.setBackgroundResource(R.drawable.btn_bg_green);
				holder.express_checkIn.setText("Checked In");
				holder.modifyBooking.setVisibility(View.GONE);
				holder.cancelBooking.setVisibility(View.GONE);
				
			}
		
		}
		
		// Cancellation is applied last, so it overrides both the past-booking and checked-in
		// branches with a red "Cancelled" button.
		if(holder.IsBookingCancel  == true ){
			holder.express_checkIn.setBackgroundResource(R.drawable.btn_bg_red);
			holder.express_checkIn.setText("Cancelled");
			holder.modifyBooking.setVisibility(View.GONE);
			holder.express_checkIn.setVisibility(View.VISIBLE);
			holder.cancelBooking.setVisibility(View.GONE);
		}
		
		// Listeners are attached whether or not the buttons are visible.
		holder.express_checkIn.setOnClickListener(_ExpressCheckInListenter);
		holder.modifyBooking.setOnClickListener(_ModifiyBooking);
		holder.cancelBooking.setOnClickListener(_cancelBooKing);
		row.setOnClickListener(_onClickListener);
		return row;
	}
}
