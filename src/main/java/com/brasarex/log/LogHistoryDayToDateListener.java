/*
 * Passes a picked end date to the day history screen's updateEndDate. Only when that returns true
 * does it store a new LogHistoryLoader in loadTask and execute it.
 */
package com.brasarex.log;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class LogHistoryDayToDateListener implements DatePickerDialog.OnDateSetListener
{
	private final LogHistoryDay v;

	LogHistoryDayToDateListener(LogHistoryDay view)
	{
		v = view;
	}

	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		if (v.updateEndDate(false,year, month, day)) {
			
			v.loadTask = new LogHistoryLoader(v,v);
	    	v.loadTask.execute();

		}
	}
}
