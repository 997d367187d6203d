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
		getDatePicker().setMinDate(min.getTimeInMillis());
		getDatePicker().setMaxDate(max.getTimeInMillis());
	}
}
