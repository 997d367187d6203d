package com.fennodex.reservations.roomDining;

import android.widget.TextView;

import org.json.JSONObject;

/**
 * 
 * This class is used to Bind data to view
 *
 */
public class RoomDinningListHolder {
	
	/**
	 * Hotel Name
	 */
	public TextView hotalName;
	/**
	 * Dinning Booking Number 
	 */
	public TextView bookingNumber;
	
	/**
	 * Dinning Date
	 */
	public TextView dinning_date;
	
	/**
	 * Dinning Month
	 */
	public TextView dinning_month_year;
	
	/**
	 * Dinning TotalPrice
	 */
	public TextView totalprice;
	
	
	/**
	 * Dinning booking time
	 */
	public TextView time;
	
	/**
	 * This field is used to check whether the order booking is canceled or not.
	 * Default value is false
	 */
	public boolean isordercancel;
	
	public TextView dinning_cancel;
	
	/**
	 * Source JSON for the row; it stays null until assigned, as RefId does by default.
	 */
	public JSONObject obj;
	
	/**
	 * Reference Id
	 */
	public String RefId = null;
}
