/*
 * Dialog button listener for the MuscleGroups screen whose handler does nothing; it only keeps the
 * MuscleGroups it was given.
 */
package com.brasarex;

import android.content.DialogInterface;

class MuscleGroupsDismissListener implements DialogInterface.OnClickListener {
	
	final MuscleGroups muscleGroups;
	
	MuscleGroupsDismissListener(MuscleGroups muscleGroups) {
		this.muscleGroups = muscleGroups;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// just dismiss it
	}

}
