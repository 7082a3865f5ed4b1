/*
 * Stores the choice from a folder/value dialog in the routine's custom column, updating through
 * that routine's Uri, and then cancels the dialog.
 */
package com.brasarex.routine;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;

import com.brasarex.Database;

import java.util.List;

@SuppressWarnings("deprecation")
/***********************************************************
 * Set Custom Folder/Value button was pressed. Set the custom
 * value associated with a routine to the selected value.
 ***********************************************************/
class SetCustomValueListener implements android.content.DialogInterface.OnClickListener {
	private final List options;
	final RoutineList list;
	private final int routineId;
	
	SetCustomValueListener(RoutineList list, List options, int routineId) {
		this.list = list;
		this.options = options;
		this.routineId = routineId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int selected) {
		String selectedObj;
		// Positions 0 and 1 store the fixed values yes and no; any other position stores the
		// string at that index of options, so selecting 3 stores options.get(3).
		if(selected==0) {
			selectedObj = "yes";
		} else if(selected==1) {
			selectedObj = "no";
		} else {
			selectedObj = (String)options.get(selected);
		}
		
		// withAppendedId adds routineId as the last path segment, so the update targets only this
		// routine's row.
		Uri myRoutine = ContentUris.withAppendedId(Database.routinesUri, routineId);
		ContentValues cv = new ContentValues();
		cv.put("custom", selectedObj);
		list.getContentResolver().update(myRoutine, cv, null, null); //update custom routines
		
		dialog.cancel();
	}
}
