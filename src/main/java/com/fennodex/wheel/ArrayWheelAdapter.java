/*
 * Supplies a WheelView with one TextView per array element, showing the element's toString(), and
 * a blank TextView for slots with no item. Views handed back as convertView are reused when they
 * are TextViews; otherwise a padded, centred, single-line black text view is built, and getItem or
 * getEmptyItem then sets its text.
 */
package com.fennodex.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each array item as a centred text row of a WheelView.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context context;
	/**
	 * Held as passed, so later writes to the caller's array show up on the next getItem.
	 */
	private final T[] items;
	private final DataSetObservable observers = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView text = textView(convertView);
		// A null element throws NullPointerException here, and an index outside 0..length-1 throws
		// ArrayIndexOutOfBoundsException.
		text.setText(items[index].toString());
		return text;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView text = textView(convertView);
		text.setText("");
		return text;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}

	private TextView textView(View convertView) {
		// A reused view keeps its old styling; only the text is replaced by the caller.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView text = new TextView(context);
		// Eight density-independent pixels converted to pixels and truncated, e.g. density 2.0
		// gives 16 px on each side.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(18);
		text.setTextColor(Color.BLACK);
		text.setSingleLine();
		return text;
	}
}
