/*
 * Sets the timer table's start date from a date picker and refreshes the table.
 */
package com.brasarex.tools;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class TimerTableFirstDateListener implements DatePickerDialog.OnDateSetListener {
    final ToolTimerTable activity;

    TimerTableFirstDateListener(ToolTimerTable activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The range is set first, so the refresh uses the new date.
        this.activity.setStartRange(false, year, monthOfYear, dayOfMonth);
        this.activity.refreshTable();
    }
}
