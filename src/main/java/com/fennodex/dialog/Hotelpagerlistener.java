package com.fennodex.dialog;

/**
 * Both callbacks receive only the hotel's index in the list, as a string.
 */
public interface Hotelpagerlistener
{
	public void onDirectionIconClick(String index);
	public void onPagerClick(String index);
}
