package com.fennodex.tabdetail.addons;

import com.fennodex.control.SectionListItem;

/**
 * An add-on row (an AddOnItem) with its category as section.
 */
public class AddOnListItem extends SectionListItem {

	public AddOnListItem(Object item, String section) {
		super(item, section);
	}
}
