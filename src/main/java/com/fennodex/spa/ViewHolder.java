/*
 * Per-cell cache of the therapy image, title and bound therapy JSON.
 */
package com.fennodex.spa;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

class ViewHolder {
	public ImageView therapy_image;
	public JSONObject all_therapies_data;
	public TextView therapy_title;

}
