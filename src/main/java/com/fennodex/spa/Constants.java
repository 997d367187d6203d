package com.fennodex.spa;

/**
 * Spa gallery constants.
 */
public class Constants {

	public static final String[] IMAGES = new String[0];
}
