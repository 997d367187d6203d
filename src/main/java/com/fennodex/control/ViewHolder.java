/*
 * Holds the widget references and name and price strings of one list row, plus the row view and a
 * parent view set by the caller.
 */
package com.fennodex.control;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

	TextView _name;
	TextView _price;
	public Button add_to_order;
	public TextView food_desc;
	public ImageView food_disc_icon;

	String name;
	String price;

	View view, parentview;

	public View getView() {
		return view;
	}

	public void setView(View convertView) {
		view = convertView;
	}

	public View getparentView() {
		return parentview;
	}

	public void setparentView(View parent) {
		parentview = parent;

	}

	public ImageView checkMark;

}
