/*
 * Holds one attraction row's cached views, plus its item id, position, row view and auto-open
 * marker.
 */
package com.fennodex.concierge.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public TextView seen_status,distance, entry_ticket,name_attractions,popularity ;
	public String id;
	public View rowview;
	public int index;
	public ImageView onestar,twostar,threestar,fourstar,fivestar;
	public String tag;
}
