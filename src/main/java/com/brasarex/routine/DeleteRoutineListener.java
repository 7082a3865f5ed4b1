package com.brasarex.routine;

import android.content.DialogInterface;

import com.brasarex.Database;

@SuppressWarnings("deprecation")
/***********************************************************
 * Delete Routine button was pressed. Delete all exercises
 * set for this routine, as well as the routine itself.
 ***********************************************************/
class DeleteRoutineListener implements android.content.DialogInterface.OnClickListener {
	private final String routineName;
	final RoutineList list;
	
	DeleteRoutineListener(RoutineList list, String routineName) {
		this.list = list;
		this.routineName = routineName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		// Rows are matched by title rather than id. Every routine with this title loses its
		// exercises first and then its routine row.
		list.getContentResolver().delete(Database.routineExercisesUri, "title_routine == ?",
				new String[] { routineName });
		list.getContentResolver().delete(Database.routinesUri, "title_routine == ?",
				new String[] { routineName });
	}
}
