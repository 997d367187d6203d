/*
 * Caches a theatre row's text views plus its booking JSON and reference id, read back through the
 * row tag.
 */
package com.fennodex.reservations.list;

import android.widget.TextView;

import org.json.JSONObject;

public class TheatreListHolder {
	public TextView weekDayid;
	public TextView date_month;
	public TextView theatre_name;
	public TextView lacation;
	public TextView price;
	public TextView ticket_number;
	public TextView time;
	public JSONObject obj;
	public String RefId;
}
