package com.brasarex.exercise;

import android.text.Editable;
import android.text.TextWatcher;

import com.brasarex.R;

/**
 * 
 * Class for refreshing the exercise list based on a text input search string
 *
 */
class ExerciseFilterTextWatcher implements TextWatcher {
	
	final ExerciseList exerciseList;
	
	ExerciseFilterTextWatcher(final ExerciseList exList) {
		super();
		exerciseList = exList;
	}
	
	
	/**
	 * Only onTextChanged triggers a query. The other callbacks are no-ops.
	 */
	public void afterTextChanged(Editable s) {}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	/**
	 * Refresh the list and filter by the muscle selected in the muscle filter spinner
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Stored so the muscle spinner listener can reuse the current search text.
		exerciseList.searchString = s.toString();                
        String spinnerString = (String)exerciseList.muscleSpinner.getSelectedItem();
        
        // The placeholder entry leaves muscle unchanged here. Only MuscleFilterSelectedListener
        // resets it.
        if (!spinnerString.equals(exerciseList.getString(R.string.muscle_filter))) {
        	exerciseList.muscle = spinnerString;
        }
        
        exerciseList.queryExercises(exerciseList.searchString, exerciseList.muscle, exerciseList.equipmentFilter, exerciseList.difficultyFilter);
	}
	
}
