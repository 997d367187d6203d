/*
 * Caches one row's star, distance and name views, plus the id, position, click-phase tag and row
 * view that the adapters bind.
 */
package com.fennodex.concierge.nightlife.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
	public LinearLayout star_layout;
	public TextView distance;
	public TextView namePlace;
	public int index;
	public String id;
	public String  tag;
	public View rowview;
}
