package com.fennodex.control;

/**
 * A list row object with the label of the section it belongs to.
 */
public class SectionListItem {

	public Object item;
	public String section;

	public SectionListItem(Object item, String section) {
		this.item = item;
		this.section = section;
	}
}
