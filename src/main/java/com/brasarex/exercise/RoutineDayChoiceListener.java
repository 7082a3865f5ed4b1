package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

class RoutineDayChoiceListener implements DialogInterface.OnClickListener {

	final ExerciseAddToRoutine routineScreen;
	private final String[] dayNames;
	private final String[] dayValues;
	
	
	/**
	 * day and val are parallel arrays read with the same index.
	 */
	RoutineDayChoiceListener(final ExerciseAddToRoutine aar, final String[] day, final String[] val) {
		super();
		
		routineScreen = aar;
		dayNames = day;
		dayValues = val;
	}
	
	/**
	 * Shows the chosen day on the routine screen and stores it in shared prefs
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		routineScreen.routineDayInput.setText(dayNames[which]);
		// The display name goes to the input and the matching value to dayOfWeekView.
		routineScreen.dayOfWeekView.setText(dayValues[which]);
		
		// Set the routine day in shared prefs so it reflects what the user chose
		GymUtils.setPreferenceString(routineScreen, "exercise_adding_to_routine_day_display", dayNames[which]);
		GymUtils.setPreferenceString(routineScreen, "exercise_adding_to_routine_day_actual", dayValues[which]);
		// The date key is rewritten on each choice, as in RoutineChoiceListener.
		GymUtils.setPreferenceString(routineScreen, "exercise_adding_to_routine_date", GymUtils.getTodayDateKey());
		
		dialog.cancel();
	}
	
}
