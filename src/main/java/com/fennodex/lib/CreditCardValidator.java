/*
 * Validates a card number in two steps. The card type at cardIndex, by its code or its name, picks
 * a prefix and length pattern from TYPES. The number must then pass the Luhn checksum. getMessage
 * gives the reason for the last failure, or null after a pass.
 */
package com.fennodex.lib;

import org.json.JSONArray;

/**
 * Checks a card number against the chosen card type (by its code or name: prefix and length)
 * and the Luhn checksum.
 */
public class CreditCardValidator {
	private static final String[][] TYPES = {
			{ "VI|VS|VISA.*", "4\\d{12}(\\d{3}){0,2}" },
			{ "MC|CA|MASTER.*", "(5[1-5]\\d{2}|2[2-7]\\d{2})\\d{12}" },
			{ "AX|AE|AMEX|AMERICAN.*", "3[47]\\d{13}" },
			{ "DC|DN|DINERS.*", "3(0[0-5]|[689]\\d)\\d{11,16}" },
			{ "DS|DISCOVER.*", "6(011|5\\d{2})\\d{12,15}" },
			{ "JC|JCB.*", "35\\d{14,17}" },
			{ "MA|SW|MAESTRO.*|SWITCH.*", "(5[06-9]|6\\d)\\d{10,17}" } };
	private final JSONArray names, codes;
	private String message;

	public CreditCardValidator(JSONArray names, JSONArray codes) {
		this.names = names;
		this.codes = codes;
	}

	public boolean isCreditCardValid(String number, int cardIndex) {
		// Spaces, other whitespace and dashes are dropped first, so "4111 1111-1111 1111" is
		// checked as 16 digits.
		String digits = number.replaceAll("[\\s-]", "");
		String name = names.optString(cardIndex, "");
		String pattern = "\\d{12,19}";
		// No break: when several rows match, the last one wins. When none match, any 12 to 19
		// digits are accepted. A name such as "Master Card" becomes "MASTERCARD" and matches
		// MASTER.*.
		for (String[] type : TYPES)
			if (codes.optString(cardIndex, "").toUpperCase().matches(type[0])
					|| name.toUpperCase().replace(" ", "").matches(type[0]))
				pattern = type[1];
		if (!digits.matches(pattern))
			message = "This is not a valid " + name + " card number";
		else if (!luhn(digits))
			message = "Please check the card number";
		else
			message = null;
		return message == null;
	}

	private static boolean luhn(String digits) {
		int sum = 0;
		// k counts from the rightmost digit, and every second digit is doubled, with 9 subtracted
		// when the result exceeds 9. For 79927398713 the sum is 70, so it passes.
		for (int i = digits.length() - 1, k = 0; i >= 0; i--, k++) {
			int d = digits.charAt(i) - '0';
			if (k % 2 == 1 && (d *= 2) > 9)
				d -= 9;
			sum += d;
		}
		return sum % 10 == 0;
	}

	public String getMessage() {
		return message;
	}
}
