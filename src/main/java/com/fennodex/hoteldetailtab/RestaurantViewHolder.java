/*
 * Holds one restaurant row's id, image view and title view.
 */
package com.fennodex.hoteldetailtab;

import android.widget.ImageView;
import android.widget.TextView;

class RestaurantViewHolder {
	public String id;
	public ImageView _image;
	public TextView _title;
}
