/*
 * Caches a room cell's image and title views and its room id; getRoomName reads back the displayed
 * title.
 */
package com.fennodex.hoteldetailtab;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public ImageView room_image;
	public TextView hotel_room_title;
	public String id;

	public String getRoomName()
	{
		return hotel_room_title.getText().toString();
	}
}
