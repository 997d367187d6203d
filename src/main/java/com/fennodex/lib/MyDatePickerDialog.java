package com.fennodex.lib;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * A date picker dialog that only offers dates from min to max.
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day,
			Calendar min, Calendar max) {
		super(context, listener, year, month, day);
		// From the start of the min day: the picker's own date of that day must not fall before it.
		Calendar from = (Calendar) min.clone();
		from.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		from.set(Calendar.MILLISECOND, 0);
		getDatePicker().setMinDate(from.getTimeInMillis());
		getDatePicker().setMaxDate(max.getTimeInMillis());
	}
}
