package com.fennodex.concierge.sightseeingtours;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The tablet category list: each row (a TextView layout, sight_list_row) shows a category's name. */
public class ArrayAdaterItem extends ArrayAdapter<Categorylist> {

	public ArrayAdaterItem(Context context, int layoutResourceId, ArrayList<Categorylist> data) {
		super(context, layoutResourceId, data);
	}
}
