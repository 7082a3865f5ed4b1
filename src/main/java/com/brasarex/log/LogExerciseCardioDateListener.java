/*
 * Copies a date picked in a DatePickerDialog into the exercise cardio screen's year, month and day
 * fields, then has that screen redraw its date text.
 */
package com.brasarex.log;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class LogExerciseCardioDateListener implements DatePickerDialog.OnDateSetListener
{
	private final LogExerciseCardio v;

	LogExerciseCardioDateListener(LogExerciseCardio view)
	{
		v = view;
	}

	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		v.year = year;
		v.month = month;
		v.day = day;
		v.updateDateText();
	}
}
