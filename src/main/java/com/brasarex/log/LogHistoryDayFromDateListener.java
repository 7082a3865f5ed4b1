/*
 * Passes a picked start date to the day history screen's updateStartDate. Only when that returns
 * true does it store a new LogHistoryLoader in loadTask and execute it.
 */
package com.brasarex.log;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class LogHistoryDayFromDateListener implements DatePickerDialog.OnDateSetListener
{
	private final LogHistoryDay v;

	LogHistoryDayFromDateListener(LogHistoryDay view)
	{
		v = view;
	}

	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		if (v.updateStartDate(false, year, month, day)) {

			v.loadTask = new LogHistoryLoader(v,v);
	    	v.loadTask.execute();

		}
	}
}
