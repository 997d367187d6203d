/*
 * Declares a single no-argument, void tweets() callback that implementers provide.
 */
package com.fennodex.eventfragments.list;

public interface TwitterListener
{	
	public void tweets();
}
