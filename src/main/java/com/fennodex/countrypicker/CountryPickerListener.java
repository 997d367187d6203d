/*
 * Callback contract used to hand back a picked country's name and code.
 */
package com.fennodex.countrypicker;

public interface CountryPickerListener {

	void onSelectCountry(String name, String code); // callback listener

}
