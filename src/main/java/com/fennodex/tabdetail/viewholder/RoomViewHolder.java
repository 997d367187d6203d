/*
 * Holds three text views, an image view and a property id string for one room row; it has no
 * methods.
 */
package com.fennodex.tabdetail.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class RoomViewHolder {
	public TextView roomTypeName;
	public TextView maxGuest;
	public TextView totalCost;
	public ImageView roomImage;
	public String PropertyId;
}
