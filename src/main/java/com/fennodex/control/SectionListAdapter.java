/*
 * Builds a position map in index, from the row adapter's items, at construction and on every
 * notifyDataSetChanged. Every adapter call is answered through this map. Header positions get the
 * section text as their item, id -1, a view type of their own and no clicks, while row positions
 * pass through to the row adapter. section and rightSection can be overridden; by default only
 * SectionListItem items carry a section, and no right-hand text is shown.
 */
package com.fennodex.control;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Wraps a row adapter whose items carry a section label: a header row goes before each run of
 * rows with the same non-empty section, and every other position shows the row adapter's view.
 */
public class SectionListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final BaseAdapter linkedAdapter;
	/** Per list position: the row adapter's position, or -1 - p for the header above row p. */
	private final ArrayList<Integer> positions = new ArrayList<Integer>();

	public SectionListAdapter(LayoutInflater inflater, BaseAdapter linkedAdapter) {
		this.inflater = inflater;
		this.linkedAdapter = linkedAdapter;
		index();
	}

	protected String section(Object item) {
		return item instanceof SectionListItem ? ((SectionListItem) item).section : null;
	}

	protected String rightSection(Object item) {
		return null;
	}

	/**
	 * Sections A, A, B, null, B give positions -1, 0, 1, -3, 2, 3, -5, 4: a header opens each
	 * change to a non-empty section, including a return to B after the null row.
	 */
	private void index() {
		positions.clear();
		String last = null;
		for (int p = 0; p < linkedAdapter.getCount(); p++) {
			String section = section(linkedAdapter.getItem(p));
			if (section != null && section.length() > 0 && !section.equals(last)) {
				positions.add(-1 - p);
			}
			last = section;
			positions.add(p);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The map is rebuilt before listeners are told, so the list reads a count that matches the
		// new data.
		index();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return positions.size();
	}

	@Override
	public Object getItem(int position) {
		int p = positions.get(position);
		return p < 0 ? section(linkedAdapter.getItem(-1 - p)) : linkedAdapter.getItem(p);
	}

	@Override
	public long getItemId(int position) {
		int p = positions.get(position);
		return p < 0 ? -1 : linkedAdapter.getItemId(p);
	}

	@Override
	public int getViewTypeCount() {
		// One extra type for headers, numbered after the row adapter's own types, keeps header
		// views and row views from being recycled into each other.
		return linkedAdapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		int p = positions.get(position);
		return p < 0 ? linkedAdapter.getViewTypeCount() : linkedAdapter.getItemViewType(p);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int p = positions.get(position);
		return p >= 0 && linkedAdapter.isEnabled(p);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int p = positions.get(position);
		if (p >= 0) {
			return linkedAdapter.getView(p, convertView, parent);
		}
		// Because headers have their own view type, any recycled view here is a header built
		// below.
		LinearLayout header = (LinearLayout) convertView;
		if (header == null) {
			header = new LinearLayout(inflater.getContext());
			int pad = (int) (8 * inflater.getContext().getResources().getDisplayMetrics().density);
			header.setPadding(pad, pad / 2, pad, pad / 2);
			header.setBackgroundColor(Color.parseColor("#DDDDDD"));
			for (int i = 0; i < 2; i++) {
				TextView text = new TextView(inflater.getContext());
				text.setTextColor(Color.parseColor("#222222"));
				text.setTypeface(Typeface.DEFAULT_BOLD);
				// The left text takes the spare width with weight 1, while the right one wraps its
				// text.
				header.addView(text, new LinearLayout.LayoutParams(i == 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 1 : 0));
			}
		}
		Object item = linkedAdapter.getItem(-1 - p);
		String right = rightSection(item);
		((TextView) header.getChildAt(0)).setText(section(item));
		((TextView) header.getChildAt(1)).setText(right);
		// With no right-hand text the second view is gone, so the left one spans the row.
		header.getChildAt(1).setVisibility(right == null ? View.GONE : View.VISIBLE);
		return header;
	}
}
