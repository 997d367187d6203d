/*
 * Plain holder that groups a guest number, a room number, guest details and a title spinner.
 */
package com.fennodex.reservations.excheckin;

import android.widget.Spinner;

import org.json.JSONObject;

public class TagHolder {
	public Integer guestnumber;
	public JSONObject guestDetail;
	public Integer roomnumber;
	public Spinner title_drop_down;

}
