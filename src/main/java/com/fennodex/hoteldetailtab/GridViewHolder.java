/*
 * Holds one grid cell's image, title and id for reuse.
 */
package com.fennodex.hoteldetailtab;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {
	public ImageView _image;
	public TextView _title;
	public String _id;
}
