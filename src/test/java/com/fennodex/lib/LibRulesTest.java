/*
 * Unit checks of ManagedDate and CreditCardValidator, run with no screen or server. ManagedDate is
 * checked on parsing both server date forms, on its output formats, and on counting nights.
 * CreditCardValidator is checked on matching a number to the chosen card type and to the checksum.
 * Each test builds its own objects, so the tests share no state and need no order.
 */
package com.fennodex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

/** The date and card rules that the dated lists, searches and bookings rest on. */
public class LibRulesTest {

	@Test
	public void datesReadBothServerFormsAndWriteEachForm() {
		// Both the lower-case day-month-year form and the ISO date-time form must give the same
		// date. 10 January 2014 was a Friday.
		for (String server : new String[] { "10-jan-2014", "2014-01-10T00:00:00" }) {
			ManagedDate date = new ManagedDate(server);
			assertEquals("10-Jan-2014", date.toMonthString());
			assertEquals("2014-01-10", date.toBookingDateString());
			// getMonth is zero-based, so January is 0.
			assertEquals(0, date.getMonth());
			assertEquals("Friday", date.getDayString());
		}
		// The constructor takes day, zero-based month and year, so month 2 is March, and the day
		// is written with two digits.
		assertEquals("05-Mar-2015", new ManagedDate(5, 2, 2015).toDBString());
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnreadableDateIsRefused() {
		new ManagedDate("31/01/2014");
	}

	@Test
	public void aStayOverTheClockChangeCountsItsNights() {
		// From 29 March to 1 April is three nights (29, 30 and 31), and the in-between list holds
		// one date per night. The stay spans the night in 2014 when clocks in Europe went forward.
		assertEquals(3, ManagedDate.numberOfNights("29-Mar-2014", "01-Apr-2014"));
		assertEquals(3, ManagedDate.getInBWDates("29-Mar-2014", "01-Apr-2014").size());
	}

	@Test
	public void cardNumbersMustFitTheChosenTypeAndTheChecksum() {
		// The index given to isCreditCardValid picks from both arrays at the same position: 0 is
		// Visa/VI and 1 is Master Card/MC.
		CreditCardValidator cards = new CreditCardValidator(new JSONArray().put("Visa").put("Master Card"),
				new JSONArray().put("VI").put("MC"));
		// 4111 1111 1111 1111 passes the Luhn checksum and fits Visa but not Master Card, so the
		// message names Master Card. Changing the last digit to 2 breaks the checksum, and the
		// message becomes the general one.
		assertTrue(cards.isCreditCardValid("4111 1111 1111 1111", 0));
		assertFalse(cards.isCreditCardValid("4111 1111 1111 1111", 1));
		assertEquals("This is not a valid Master Card card number", cards.getMessage());
		assertFalse(cards.isCreditCardValid("4111 1111 1111 1112", 0));
		assertEquals("Please check the card number", cards.getMessage());
	}
}
