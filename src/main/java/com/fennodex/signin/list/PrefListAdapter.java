/*
 * Adds nothing to SectionListAdapter; it passes the inflater and the linked row adapter straight
 * to it.
 */
package com.fennodex.signin.list;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.fennodex.control.SectionListAdapter;

/**
 * Sections preference rows under their group names.
 */
public class PrefListAdapter extends SectionListAdapter {

	public PrefListAdapter(LayoutInflater inflater, BaseAdapter linkedAdapter) {
		super(inflater, linkedAdapter);
	}
}
