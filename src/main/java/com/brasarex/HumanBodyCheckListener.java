/*
 * Keeps a boolean array in step with the checks in a multi-choice filter dialog, where one row can
 * act as check-all for the whole list.
 */
package com.brasarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

class HumanBodyCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	
	final HumanBody humanBody;
	private final CharSequence [] filterItems;
	private final boolean [] mFilterItemsChecked;

	HumanBodyCheckListener(HumanBody humanBody, CharSequence [] filterItems, boolean [] mFilterItemsChecked) {
		this.humanBody = humanBody;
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
		if (filterItems[whichButton].equals(humanBody.getString(R.string.equipment_check_all))) {
			// Choosing the check-all row pushes its new state onto every list row and every array
			// entry.
			ListView lv = ((AlertDialog) dialog).getListView();
			for (int iIndex = 0; iIndex < filterItems.length; iIndex++) {
				lv.setItemChecked(iIndex, isChecked);
				mFilterItemsChecked[iIndex] = isChecked;
			}
		}
		// The clicked row is always recorded; for the check-all row this repeats what the loop
		// already set.
		mFilterItemsChecked[whichButton] = isChecked;
    }

}
