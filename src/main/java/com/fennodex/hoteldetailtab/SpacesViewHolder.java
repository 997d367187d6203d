/*
 * Holds one cell's image view, title view and item id for reuse.
 */
package com.fennodex.hoteldetailtab;

import android.widget.ImageView;
import android.widget.TextView;

class SpacesViewHolder {
	public ImageView restaurant_image;
	public TextView restaurant_title;
	String id;
}
