package com.brasarex.exercise;

import android.content.DialogInterface;
import android.view.View;

import com.brasarex.R;

import java.util.List;

/**
 * 
 * Class used for performing action on options in the 3-dot overflow menu
 *
 */
class ExerciseOverflowListener implements DialogInterface.OnClickListener {
	
	final ExerciseDisplay displayScreen;
	private final List options;
	
	
	ExerciseOverflowListener(final ExerciseDisplay display, final List options) {
		super();
		
		displayScreen = display;
		this.options = options;
	}
	
	
	/**
	 * Perform an action based on which menu option item was selected
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Matches by label text, so the options must be built from these same string resources. An
		// unmatched label does nothing.
		String selected = (String) options.get(which);
		
		if (selected.equals(displayScreen.getString(R.string.exercise_overflow_toroutine))) {
			// A new View is built only to call the click handlers.
			displayScreen.onAddExToRoutineClick(new View(displayScreen));
		}
		else if (selected.equals(displayScreen.getString(R.string.exercise_overflow_tolog))) {
			displayScreen.onLogAddClick(new View(displayScreen));
		}
		else if (selected.equals(displayScreen.getString(R.string.exercise_overflow_edit))) {
			displayScreen.onEditExerciseClick(new View(displayScreen));
		}
	}
	
}
