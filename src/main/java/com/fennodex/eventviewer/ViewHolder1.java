/*
 * Package-private holder for a horizontal scroll view, two text views and an image view.
 */
package com.fennodex.eventviewer;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder1 {
	
	HorizontalScrollView hr;
	
	TextView title,type;
	
	ImageView image;
	
}
