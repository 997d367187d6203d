/*
 * Holds a named value and whether it is required, in package-visible fields.
 */
package com.fennodex.eventfragments;

public class PersonalDetailsResults {

	String name;
	String value;
	boolean isRequired;
}
