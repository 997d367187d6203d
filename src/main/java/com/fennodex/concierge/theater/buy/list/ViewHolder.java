/*
 * Holds the views and bound offer data of one seat row, and finds which seat block is selected in
 * a row's spinner.
 */
package com.fennodex.concierge.theater.buy.list;

import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;

public class ViewHolder {
	public String FacePrice;
	public String SalePrice;
	public String[] seats;
	public String seatingRow;
	public JSONObject dataObject;
	public String seatKey;
	public Spinner seats_spinner;
	public TextView price_per_ticket, time, seating_area;
	public Button select_seat;
	public JSONObject obj;
	public int index;
	
	/**
	 * Looks up the selected label in the spinner's String ArrayAdapter, so the spinner must have a
	 * selection; blocks never overlap, so each label is unique.
	 */
	public int  getSeats(Spinner seatsSpinner){
		
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> aDap = (ArrayAdapter<String>)seatsSpinner.getAdapter(); 
		
		int spinnerPosition = aDap.getPosition(seatsSpinner.getSelectedItem().toString());
		
		return spinnerPosition;
	}
	
	
	
}
