/*
 * Holds one grid cell's icon and name views and the entry index last bound to that cell.
 */
package com.fennodex.concierge;

import android.widget.ImageView;
import android.widget.TextView;

public class ConciergeViewHolder {
	ImageView concierge_imageview;
	TextView concierge_name;
	Integer conciergeindex =0;
	public Integer getposition() {		
		return conciergeindex;
	}
}
