/*
 * Holds one grid cell's views and the row position last bound to it, so the cell can be reused
 * through its view tag.
 */
package com.fennodex.spaces.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SpacesViewHolder{
	ImageView spaces_imageview;
	TextView property_name;
	public ImageView hotel_call_btn;
	TextView spaces_phnumber;
	public TextView _email;
	Integer spacesindex=0;
	public Integer getposition()
	{
		return spacesindex;
	}
}
