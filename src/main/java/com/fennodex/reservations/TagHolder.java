/*
 * Groups one room's guest JSON and title spinner with its room and guest numbers.
 */
package com.fennodex.reservations;

import android.widget.Spinner;

import org.json.JSONObject;

public class TagHolder 
{
	public JSONObject guestDetail;
	public Spinner title_drop_down;
	public Integer roomnumber;
	public Integer guestnumber;

}
