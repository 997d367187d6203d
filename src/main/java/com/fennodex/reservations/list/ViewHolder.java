/*
 * Caches a reservation row's views and parsed fields. ListAdapter tags it on the row and its three
 * buttons, so click handlers can read the booking's numbers, dates, property and status flags.
 */
package com.fennodex.reservations.list;

import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewHolder {
    public TextView PropertyName;
    public TextView GuestName;
    public TextView nights;
    public TextView CheckInString;
    public TextView booking_number;
    public TextView TotalPrice;
    public Button express_checkIn;
    public Button cancelBooking;
    public Button modifyBooking;
    public String ChannelReservationNo;
    public String ReservationNo;
    public JSONObject obj;
    public JSONArray roomslist;
    public String CheckInDateStr;
    public String CheckOutString;
    public String EtaCheckIn;
    public String PropertyCode;
    public String PropertyID;
    public Boolean ExpressCheckinStatus;
    public Boolean IsBookingCancel;
    public Boolean IsExpressCheckinShow;
	/**
	 * Both getters return ReservationNo. ListAdapter also stores that same value in
	 * ChannelReservationNo, so they agree for the rows it binds.
	 */
	public String getBookingId1() {
		return this.ReservationNo;
	}
	public String getChannelReservationNo(){
		return this.ReservationNo;
	}

}
