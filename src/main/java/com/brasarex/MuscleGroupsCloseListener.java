/*
 * Dialog button listener for the MuscleGroups screen whose handler does nothing; it only stores
 * the MuscleGroups it was given.
 */
package com.brasarex;

import android.content.DialogInterface;

class MuscleGroupsCloseListener implements DialogInterface.OnClickListener {
	
	final MuscleGroups muscleGroups;
	
	MuscleGroupsCloseListener(MuscleGroups muscleGroups) {
		this.muscleGroups = muscleGroups;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		// nothing to do
	}

}
