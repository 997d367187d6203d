/*
 * An unchanging drawer entry. The two-argument constructor gives it a hidden counter with empty
 * text.
 */
package com.fennodex.phone.adapter;

/**
 * One drawer entry: its title, its icon and an optional counter badge.
 */
public class ListItem {

	private String title;
	/**
	 * A drawable resource id, passed to setImageResource by the adapter.
	 */
	private int icon;
	private boolean isCounterVisible;
	/**
	 * Kept as text, not a number, so the badge shows it exactly as given.
	 */
	private String count;

	public ListItem(String title, int icon) {
		this(title, icon, false, "");
	}

	public ListItem(String title, int icon, boolean isCounterVisible, String count) {
		this.title = title;
		this.icon = icon;
		this.isCounterVisible = isCounterVisible;
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public boolean getCounterVisibility() {
		return isCounterVisible;
	}

	public String getCount() {
		return count;
	}
}
