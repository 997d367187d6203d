/*
 * Builds the row texts in an array and sets them on the list through a new ArrayAdapter using the
 * given row layout.
 */
package com.fennodex.lib;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Fills a list with numbered rows ("prefix 1" .. "prefix count").
 */
public class ViewUtils {

	public static void initListView(Context context, ListView listView, String prefix, int count, int layout) {
		String[] rows = new String[count];
		for (int i = 0; i < count; i++)
			rows[i] = prefix + (i + 1);
		listView.setAdapter(new ArrayAdapter<String>(context, layout, rows));
	}
}
