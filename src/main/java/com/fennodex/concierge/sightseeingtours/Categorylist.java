package com.fennodex.concierge.sightseeingtours;

/** One tour category of the tablet category list; its text is the category name. */
public class Categorylist {

	private final String categoryName;

	public Categorylist(String categoryName) {
		this.categoryName = categoryName;
	}

	@Override
	public String toString() {
		return categoryName;
	}
}
