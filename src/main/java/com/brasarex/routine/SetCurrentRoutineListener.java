/*
 * Makes a routine the current one when the confirm button is pressed, writing its name and id to
 * the default shared preferences as current_routine_name and current_routine_id.
 */
package com.brasarex.routine;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressWarnings("deprecation")
/***********************************************************
 * Set Current Routine button was pressed. Update the
 * SharedPreferences for current_routine_id and
 * current_routine_name.
 ***********************************************************/
class SetCurrentRoutineListener implements android.content.DialogInterface.OnClickListener {
	private final String routineName, routineId;
	final RoutineList list;
	
	SetCurrentRoutineListener(RoutineList list, String routineName, String routineId) {
		this.list = list;
		this.routineName = routineName;
		this.routineId = routineId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(list.getBaseContext()).edit();
		editor.putString("current_routine_name", routineName);
		editor.putString("current_routine_id", routineId);
		// commit writes synchronously, so both keys are stored before onClick returns.
		editor.commit();
	}
}
