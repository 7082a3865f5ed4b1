/*
 * Dialog click handler for the routine list that ignores the click, leaving the dialog's own
 * dismissal as its only effect.
 */
package com.brasarex.routine;

import android.content.DialogInterface;

/***********************************************************
 * Do nothing when the dialog is dismissed.
 ***********************************************************/
@SuppressWarnings("deprecation")
class RoutineListDismissListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * Stored but not read by the handler.
	 */
	final RoutineList list;
	
	RoutineListDismissListener(RoutineList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) { }
}
