/*
 * Dialog click handler for the routine list that ignores the selection, leaving the dialog's own
 * dismissal as its only effect.
 */
package com.brasarex.routine;

import android.content.DialogInterface;

/***********************************************************
 * No Folder/Value was selected. Do nothing.
 ***********************************************************/
@SuppressWarnings("deprecation")
class RoutineListNoOpListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * Stored but not read by the handler.
	 */
	final RoutineList list;
	
	RoutineListNoOpListener(RoutineList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int selected) {
	}
}
