package com.fennodex.dialog;

/**
 * Both callbacks receive only a type string; its values come from callers.
 */
public interface Hotelpagerlistener
{
	public void onDirectionIconClick(String type);
	public void onPagerClick(String type);
}
