/*
 * Dialog click handler for the routine list that ignores the click, leaving the dialog's own
 * dismissal as its only effect.
 */
package com.brasarex.routine;

import android.content.DialogInterface;

/***********************************************************
 * Cancel was pressed. Do nothing.
 ***********************************************************/
@SuppressWarnings("deprecation")
class RoutineListIgnoreListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * Stored but not read by the handler.
	 */
	final RoutineList list;
	
	RoutineListIgnoreListener(RoutineList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
