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
		// The bound is the min day itself: from its midnight, as the picker's own dates are.
		Calendar from = (Calendar) min.clone();
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		from.set(Calendar.MILLISECOND, 0);
		getDatePicker().setMinDate(from.getTimeInMillis());
		getDatePicker().setMaxDate(max.getTimeInMillis());
	}
}
