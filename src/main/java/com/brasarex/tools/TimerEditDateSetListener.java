/*
 * Writes the date chosen in a date picker onto the timer edit screen's date button as formatted
 * text.
 */
package com.brasarex.tools;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.brasarex.GymUtils;

class TimerEditDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ToolTimerEdit activity;

    TimerEditDateSetListener(ToolTimerEdit activity) {
        this.activity = activity;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear arrives from the date picker zero-based and is passed to formatDate
        // unchanged.
        activity.dateButton.setText(GymUtils.formatDate(year, monthOfYear, dayOfMonth));
    }
}
