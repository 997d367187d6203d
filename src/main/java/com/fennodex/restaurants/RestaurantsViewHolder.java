/*
 * Holds a grid row's views and its position in the restaurant array.
 */
package com.fennodex.restaurants;

import android.widget.ImageView;
import android.widget.TextView;

public class RestaurantsViewHolder {
	TextView property_name, _email, _phnumber;
	public ImageView hotel_call_btn;
	ImageView _imageview;
	Integer index = 0;
	public Integer getposition(){
		return index;
	}
}
