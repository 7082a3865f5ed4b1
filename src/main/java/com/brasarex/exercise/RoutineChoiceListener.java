package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

class RoutineChoiceListener implements DialogInterface.OnClickListener {

	final ExerciseAddToRoutine routineScreen;
	private final String[] routineNames;
	
	
	RoutineChoiceListener(final ExerciseAddToRoutine aar, final String[] routines) {
		super();
		
		routineScreen = aar;
		routineNames = routines;
	}
	
	/**
	 * Shows the chosen routine on the routine screen and stores it in shared prefs
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// "which" indexes routineNames, so the array must match the dialog's item order.
		routineScreen.routineTitleInput.setText(routineNames[which]);
		// The day is cleared because it belonged to the previously chosen routine.
		routineScreen.routineDayInput.setText("");
		
		// Set the routine name in shared prefs so it reflects what the user chose
		GymUtils.setPreferenceString(routineScreen, "exercise_adding_to_routine_name", routineNames[which]);
		// The date key is rewritten on each choice, next to the name.
		GymUtils.setPreferenceString(routineScreen, "exercise_adding_to_routine_date", GymUtils.getTodayDateKey());
		
		dialog.cancel();
	}
	
}
