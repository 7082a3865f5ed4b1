package com.brasarex.exercise;

import android.content.DialogInterface;

/**
 * Cancel button handler. It leaves the fields and preferences untouched.
 */
class RoutineDayCancelListener implements DialogInterface.OnClickListener {
	
	final ExerciseAddToRoutine routineScreen;
	
	
	RoutineDayCancelListener(final ExerciseAddToRoutine aar) {
		super();
		routineScreen = aar;
	}
	
	/**
	 * No action was chosen on the calling screen, so do nothing
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
