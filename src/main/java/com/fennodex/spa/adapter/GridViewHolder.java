package com.fennodex.spa.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a list cell's image, icon, text and enquire button views, kept as the cell's tag.
 */
class GridViewHolder {
	public ImageView _image, image_icon;
	public TextView _title, therapie_summary_text_front,
			therapie_duration_text, therapie_price;
	public Button enquire_therapies;
}
