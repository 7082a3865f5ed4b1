/*
 * Second dialog click listener with an empty handler; it also only stores the screen reference
 * passed in.
 */
package com.brasarex.routine;

import android.content.DialogInterface;

class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {

	// Access the RoutineDisplayDSLVv2 class methods
	final RoutineDisplayDSLVv2 routine;

	NoOpDialogClickListener2(final RoutineDisplayDSLVv2 routineLocal) {
		routine = routineLocal;
	}

	/**
	 * The click is accepted and dropped, whichever button was pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}

}
