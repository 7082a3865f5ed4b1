/*
 * Receives the start date chosen in a date dialog and, only when the parent's updateStartDate
 * accepts it, starts a new ExerciseHistoryLoader for the parent and keeps it in loadTask.
 */
package com.brasarex.log;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ExerciseStartDateListener implements DatePickerDialog.OnDateSetListener {

	final LogHistoryExercise exercise;
	
	ExerciseStartDateListener(LogHistoryExercise parent) {
		exercise = parent;
	}
	
	public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {
		
		if (exercise.updateStartDate(false, newYear, newMonth, newDay)) {
			exercise.loadTask = new ExerciseHistoryLoader(exercise, exercise);
        	exercise.loadTask.execute(new String[0]);		
		}
    }
	
}
