/*
 * Holds a list row's child views and per-row values as public fields, set by the adapter when it
 * inflates a row and then read back from the row's tag.
 */
package com.fennodex.search.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
	
	public TextView tube_station_name,hotel_name,hotel_starting_price,hotel_address,country_postalCode,distance_status,phoneNumber;
	public ImageView image,breakfast,wifi;
	public	Button btn_submit;
	public LinearLayout star_layout;
	public String PropertyId;

	
	public ImageView iv;
	public String tag;
	public TextView tvdesc,tvdeparture,tvprice,tvviewdetail,tvduration;
	public View rowview; 
	public String tourID;
}
