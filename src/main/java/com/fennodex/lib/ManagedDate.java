package com.fennodex.lib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A date (and time) with the English text forms the screens and the server exchange:
 * dd-MMM-yyyy for display and requests, yyyy-MM-dd for bookings. Months are zero-based.
 */
public class ManagedDate {
	private final Calendar cal = Calendar.getInstance();

	public ManagedDate() {
	}

	/**
	 * Reads dd-MMM-yyyy (any case) or yyyy-MM-dd; text after the date is ignored.
	 */
	public ManagedDate(String date) {
		String s = date.trim();
		try {
			cal.setTime(format(s.length() > 4 && s.charAt(4) == '-' ? "yyyy-MM-dd" : "dd-MMM-yyyy").parse(s));
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unreadable date: " + date);
		}
	}

	public ManagedDate(int day, int month, int year) {
		cal.clear();
		cal.set(year, month, day);
	}

	public ManagedDate(Date date) {
		cal.setTime(date);
	}

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		format.setLenient(false);
		return format;
	}

	private String text(String pattern) {
		return format(pattern).format(cal.getTime());
	}

	public int getDay() {
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public int getMonth() {
		return cal.get(Calendar.MONTH);
	}

	public int getYear() {
		return cal.get(Calendar.YEAR);
	}

	public String getDayString() {
		return text("EEEE");
	}

	public String getDaySubString() {
		return text("EEE");
	}

	public String getMonthString() {
		return text("MMM");
	}

	public Date getDate() {
		return cal.getTime();
	}

	public long getTimeInMillis() {
		return cal.getTimeInMillis();
	}

	public void addDays(int days) {
		cal.add(Calendar.DATE, days);
	}

	public void addMin(int minutes) {
		cal.add(Calendar.MINUTE, minutes);
	}

	public String toMonthString() {
		return text("dd-MMM-yyyy");
	}

	public String toDBString() {
		return text("dd-MMM-yyyy");
	}

	public String toBookingDateString() {
		return text("yyyy-MM-dd");
	}

	public String toDateMonthString() {
		return text("dd MMMM");
	}

	public String toDateMonthYearString() {
		return text("dd MMMM yyyy");
	}

	public static int numberOfNights(String checkIn, String checkOut) {
		return (int) Math.round((new ManagedDate(checkOut).getTimeInMillis()
				- new ManagedDate(checkIn).getTimeInMillis()) / 86400000.0);
	}

	/**
	 * The nights of a stay: each date from check-in up to the day before check-out.
	 */
	public static List<Date> getInBWDates(String checkIn, String checkOut) {
		List<Date> dates = new ArrayList<Date>();
		ManagedDate day = new ManagedDate(checkIn);
		long end = new ManagedDate(checkOut).getTimeInMillis();
		while (day.getTimeInMillis() < end) {
			dates.add(day.getDate());
			day.addDays(1);
		}
		return dates;
	}
}
