package com.fennodex.tabdetail.resultset;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.fennodex.control.SectionListAdapter;

/**
 * Sections rate rows by rate name, with the starting price on the right of each header.
 */
public class ResultSetListAdapter extends SectionListAdapter {

	public ResultSetListAdapter(LayoutInflater inflater, BaseAdapter linkedAdapter) {
		super(inflater, linkedAdapter);
	}

	@Override
	protected String section(Object item) {
		return item instanceof ResultSetListItem ? ((ResultSetListItem) item).section : super.section(item);
	}

	@Override
	protected String rightSection(Object item) {
		return item instanceof ResultSetListItem ? ((ResultSetListItem) item).rightsection : null;
	}
}
