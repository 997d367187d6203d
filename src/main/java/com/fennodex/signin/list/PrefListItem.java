package com.fennodex.signin.list;

import com.fennodex.control.SectionListItem;

/**
 * A preference row with its preference group name as section.
 */
public class PrefListItem extends SectionListItem {

	public PrefListItem(Object item, String section) {
		super(item, section);
	}
}
