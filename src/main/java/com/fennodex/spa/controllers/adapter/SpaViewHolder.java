/*
 * Holds one grid card's view references and the array index that card was last bound to.
 */
package com.fennodex.spa.controllers.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SpaViewHolder {
	ImageView spa_imageview, hotel_call_btn;
	TextView spa_name, property_name, spa_address, spa_email, spa_phnumber;
	Integer spaindex = 0;

	public Integer getposition() {
		return spaindex;
	}
}
