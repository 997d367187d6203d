/*
 * Immutable name and code pair for one country, shown in lists by its name.
 */
package com.fennodex.countrypicker;

/**
 * A country's name and ISO 3166 two-letter code.
 */
public class Country {

	private final String name;
	private final String code;

	public Country(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		// ArrayAdapter renders rows through toString, so this is what the picker list shows.
		return name;
	}
}
