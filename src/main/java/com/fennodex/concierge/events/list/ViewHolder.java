/*
 * Caches one event row's views, its id, position and open marker.
 */
package com.fennodex.concierge.events.list;

import android.view.View;
import android.widget.TextView;

public class ViewHolder {
	public TextView date,distance,name;
	public String id;
	public View rowview;
	public int index;
	public String tag;
}
