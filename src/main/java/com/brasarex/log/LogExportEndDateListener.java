/*
 * Formats a date picked in a DatePickerDialog with GymUtils.formatDate and writes that text into
 * the export screen's end-date field.
 */
package com.brasarex.log;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.brasarex.GymUtils;

class LogExportEndDateListener implements DatePickerDialog.OnDateSetListener
{
	private final LogExport v;

	LogExportEndDateListener(LogExport view)
	{
		v = view;
	}

	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		String text = GymUtils.formatDate(year, month, day);
		v.endDate.setText(text);
	}
}
