/*
 * Caches the four views of one show row for recycling.
 */
package com.fennodex.concierge.theater.list;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public ImageView show_image;
	public TextView show_title, show_price, buy_btn;
	public int index;

}
