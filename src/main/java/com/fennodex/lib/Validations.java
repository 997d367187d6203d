package com.fennodex.lib;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Field checks that also mark the field with an error message when it fails.
 */
public class Validations {

	public static boolean Is_Valid_Email(EditText field) {
		boolean valid = Patterns.EMAIL_ADDRESS.matcher(field.getText().toString().trim()).matches();
		field.setError(valid ? null : "Please enter a valid email id!");
		return valid;
	}

	/**
	 * Letters, spaces, apostrophes, dots and hyphens only; empty text has no wrong character.
	 */
	public static boolean Is_Valid_Person_Name(EditText field) {
		boolean valid = field.getText().toString().matches("[\\p{L} .'-]*");
		field.setError(valid ? null : "Please enter a valid name");
		return valid;
	}
}
