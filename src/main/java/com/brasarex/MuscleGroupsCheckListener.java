/*
 * Keeps a boolean array in step with the checks in a multi-choice filter dialog on the
 * MuscleGroups screen, where one row can act as check-all.
 */
package com.brasarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

class MuscleGroupsCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	
	final MuscleGroups muscleGroups;
	private final CharSequence [] filterItems;
	private final boolean [] mFilterItemsChecked;

	MuscleGroupsCheckListener(MuscleGroups muscleGroups, CharSequence [] filterItems, boolean [] mFilterItemsChecked) {
		this.muscleGroups = muscleGroups;
		this.filterItems = filterItems;
		this.mFilterItemsChecked = mFilterItemsChecked;
	}
	
    /**
     * The dialog must be an AlertDialog, and the array must be at least as long as filterItems, or
     * the check-all loop throws.
     */
    public void onClick(DialogInterface dialog, int whichButton,
            boolean isChecked) {
		/* user clicked on an item in check list */
		if (filterItems[whichButton].equals(muscleGroups.getString(R.string.equipment_check_all))) {
			// Choosing the check-all row pushes its new state onto every list row and every array
			// entry.
			ListView lv = ((AlertDialog) dialog).getListView();
			for (int iIndex = 0; iIndex < filterItems.length; iIndex++) {
				lv.setItemChecked(iIndex, isChecked);
				mFilterItemsChecked[iIndex] = isChecked;
			}
		}
		// The clicked row is always recorded; for the check-all row this repeats the loop's work.
		mFilterItemsChecked[whichButton] = isChecked;
    }

}
