/*
 * Shows a 12-hour TimePickerDialog that starts at the current time and forwards the chosen time to
 * the host activity. The activity must implement TimePickerDialogListener, or the cast in
 * onTimeSet throws ClassCastException.
 */
package com.fennodex.lib;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a time and hands it to the host activity as a 12-hour time with its AM/PM marker.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	public interface TimePickerDialogListener {
		void onTimePicked(DialogFragment dialog, int hourOfDay, int minute, String amPm);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Maps 0..23 to 1..12, so the listener's hourOfDay gets the 12-hour value: 0 gives 12 AM,
		// 12 gives 12 PM and 13 gives 1 PM.
		int hour = hourOfDay % 12 == 0 ? 12 : hourOfDay % 12;
		((TimePickerDialogListener) getActivity()).onTimePicked(this, hour, minute, hourOfDay < 12 ? "AM" : "PM");
	}
}
