package com.brasarex.progress;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Stores the picked start date and reloads the table; month arrives 0-based from the picker and is
 * passed on unchanged.
 */
class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final ProgressTable table;
	
	StartDateSetListener(ProgressTable table) {
		this.table = table;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// save the new start date
		table.setStartDate(false, year, month, day);
		
		// load the table with the new dates
		table.loadTable();
	}
	
};
