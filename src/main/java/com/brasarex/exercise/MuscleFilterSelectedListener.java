package com.brasarex.exercise;

import android.view.View;
import android.widget.AdapterView;

import com.brasarex.R;

/**
 * 
 * Listener for filtering the exercise list by which muscle is selected in the muscle filter spinner
 *
 */
class MuscleFilterSelectedListener implements AdapterView.OnItemSelectedListener {

	final ExerciseList exerciseList;
	
	
	MuscleFilterSelectedListener(final ExerciseList exList) {
		super();
		
		exerciseList = exList;
	}
	
	
	/**
	 * Filter the list by the selected muscle
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		String itemString = parent.getItemAtPosition(pos).toString();
	
		// The placeholder entry is stored as an empty string rather than as its label.
		if (itemString.equals(exerciseList.getString(R.string.muscle_filter))) {
			exerciseList.muscle = "";
		}
		else {
			exerciseList.muscle = itemString;
		}
		
		// Reuses the stored search string, so the text and muscle filters apply together.
		exerciseList.queryExercises(exerciseList.searchString, exerciseList.muscle, exerciseList.equipmentFilter, exerciseList.difficultyFilter);
	}

	
	/**
	 * The current filter stays as it is.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
