/*
 * Carries out a choice from the action list that RoutineList shows for one routine. The chosen
 * entry is matched by its text against the localized action strings. Each match hands the
 * routine's id, name, description or difficulty to the matching RoutineList method, or opens
 * RoutineEdit. Text that matches no action does nothing.
 */
package com.brasarex.routine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.brasarex.R;

/***********************************************************
 * Handle the user's selection from an action list.
 ***********************************************************/
@SuppressWarnings("deprecation")
class RoutineActionListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * Must be the array the dialog displayed, because the clicked index is looked up in it.
	 */
	private final CharSequence[] items;
	/**
	 * routineId must be a decimal integer string for the edit action, or parseInt throws
	 * NumberFormatException.
	 */
	private final String routineId, routineName, description, difficulty;
	final RoutineList list;
	
	RoutineActionListener(RoutineList list, CharSequence[] items, 
			String routineId, String routineName, String description, String difficulty) {
		this.list = list;
		this.items = items;
		this.routineId = routineId;
		this.routineName = routineName;
		this.description = description;
		this.difficulty = difficulty;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		// Matching by text works only while the action list is built from these same string
		// resources.
		String option = items[item].toString();
		
		if(option.equals(list.getString(R.string.routine_list_action_copy))) {
			//Copy the selected routine
			list.showCopyDialog(routineId, routineName);
		} else if(option.equals(list.getString(R.string.routine_list_action_delete))) {
			//Delete the selected routine
			list.showDeleteDialog(routineName);
		} else if(option.equals(list.getString(R.string.routine_list_action_edit))) {
			//Edit routine; opens the routine edit screen
			Bundle bundle = new Bundle();
			// RoutineEdit gets the list's folder identifier and the routine _id as ints; its
			// result returns to RoutineList with request code 200.
			Intent myIntent = new Intent(list, RoutineEdit.class);
			bundle.putInt("identifier", list.folderIdentifier);
			bundle.putInt("_id", Integer.parseInt(routineId));
			myIntent.putExtras(bundle);
			list.startActivityForResult(myIntent, 200);
		} else if(option.equals(list.getString(R.string.routine_list_action_current))) {
			//Set current routine
			list.showSetCurrentDialog(routineId, routineName, description, difficulty);
		} else if(option.equals(list.getString(R.string.routine_list_action_favorite))) {
			//Favorite routine
			list.toggleFavorite(routineId, routineName);
		} else if(option.equals(list.getString(R.string.routine_list_action_change_folder))) {
			//Change the routine's folder
			list.showChangeFolderDialog(routineId, routineName);
		}
	}
}
