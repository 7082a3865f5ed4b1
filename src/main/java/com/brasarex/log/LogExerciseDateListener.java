/*
 * Copies a date picked in a DatePickerDialog into the exercise log screen's year, month and day
 * fields, then has it refresh its date text.
 */
package com.brasarex.log;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class LogExerciseDateListener implements DatePickerDialog.OnDateSetListener
{
	private final LogExercise v;

	LogExerciseDateListener(LogExercise view)
	{
		v = view;
	}

	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		v.year = year;
		v.month = month;
		v.day = day;
		v.refreshDateText();
	}
}
