package com.brasarex.exercise;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class ExerciseListItemClickListener implements AdapterView.OnItemClickListener {

	final ExerciseList exerciseList;
	
	
	ExerciseListItemClickListener(final ExerciseList exList) {
		super();
		
		exerciseList = exList;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The adapter item is a Cursor positioned at the clicked row.
		final Cursor c = (Cursor)parent.getItemAtPosition(pos);
		
		// If adding multiple ex's to a routine, set or unset the selection
		if (exerciseList.addingToRoutine) {
			exerciseList.toggleSelection(c.getInt(c.getColumnIndex("_id")), view);
		}
		// Else return the chosen exercise when adding to the log or a benchmark
		else if (exerciseList.addingToLog || exerciseList.addingToBenchmark) {
			// The id is passed as a string here but as an int in the other branches.
			exerciseList.returnExerciseResult(c.getString(c.getColumnIndex("primary1")), c.getString(c.getColumnIndex("title_exercise")), c.getString(c.getColumnIndex("_id")), view);
		}
		// Otherwise go to the exercise detail view
		else {
			exerciseList.displayExercise(c.getInt(c.getColumnIndex("_id")));
		}
	}

}
