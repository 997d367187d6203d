/*
 * Groups public references to image and text views, five star images and a JSONObject; it has no
 * logic of its own.
 */
package com.fennodex.eventviewer;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

public class ViewHolder {
	
	public ImageView our_hotel_image,hotel_call_btn,hotel_detail_btn;
	public TextView our_hotel_title,our_hotel_address,ph_number;
	public ImageView fivestar,onestar,twostar,threestar,fourstar;
	public JSONObject jsonobject;
	
}
