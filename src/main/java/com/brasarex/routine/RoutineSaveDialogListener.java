/*
 * Dialog confirm handler that records the displayed routine's name and id as the current routine
 * in the app's default shared preferences.
 */
package com.brasarex.routine;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class RoutineSaveDialogListener implements DialogInterface.OnClickListener {
	
	// Access the RoutineDisplayDSLVv2 class methods
	final RoutineDisplayDSLVv2 routine;
	
	RoutineSaveDialogListener(final RoutineDisplayDSLVv2 routineLocal) {
		routine = routineLocal;
	}

	/**
	 * Saves the current routine as the app default routine.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(routine.getBaseContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("current_routine_name", routine.routineName);
		editor.putString("current_routine_id", routine.routineId);
		// commit() writes to storage synchronously on the calling thread before onClick returns.
		editor.commit();
	}
	
}
