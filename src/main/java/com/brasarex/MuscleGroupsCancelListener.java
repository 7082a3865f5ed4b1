/*
 * Dialog button listener for the MuscleGroups screen whose click handler does nothing; it only
 * keeps the MuscleGroups it was given.
 */
package com.brasarex;

import android.content.DialogInterface;

class MuscleGroupsCancelListener implements DialogInterface.OnClickListener {
	
	final MuscleGroups muscleGroups;
	
	MuscleGroupsCancelListener(MuscleGroups muscleGroups) {
		this.muscleGroups = muscleGroups;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		// nothing to do
	}

}
