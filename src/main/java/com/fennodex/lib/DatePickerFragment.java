/*
 * Shows a date dialog that opens on today. When the "isFromDate" argument is set, today is the
 * earliest day offered. The chosen day goes to the host activity, which must implement
 * DatePickerDialogListener.
 */
package com.fennodex.lib;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picks a date and hands it to the host activity; with "isFromDate" no past day is offered.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	public interface DatePickerDialogListener {
		void onDatePicked(DialogFragment dialog, Calendar c);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		if (getArguments() != null && getArguments().getBoolean("isFromDate"))
			dialog.getDatePicker().setMinDate(c.getTimeInMillis());
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// Months are 0-based in both DatePicker and Calendar, so no shift is needed. The hour,
		// minute and second keep their current values from getInstance.
		c.set(year, month, day);
		((DatePickerDialogListener) getActivity()).onDatePicked(this, c);
	}
}
