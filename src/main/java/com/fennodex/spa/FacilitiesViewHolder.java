/*
 * Holds one grid cell's title, more-info button and image views.
 */
package com.fennodex.spa;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FacilitiesViewHolder {
	public TextView facilities_title;
	public Button more_info;
	public ImageView facilities_image;

}
