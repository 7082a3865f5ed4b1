package com.brasarex.routine;

import android.content.DialogInterface;

import com.brasarex.R;

class CopyPasteDialogListener implements DialogInterface.OnClickListener {

	// Access the RoutineDisplayDSLVv2 class methods
	final RoutineDisplayDSLVv2 routine;
	
	// Local parameters
	private final CharSequence[] labels;
	private final String dayName;
	
	/**
	 * Creates a CopyPasteDialogListener instance.
	 * 
	 * @param routineLocal	A reference to the RoutineDisplayDSLVv2 class
	 * @param labelsLocal		The labels for the copy/paste selection
	 * @param dayNameLocal	The day of the week currently selected
	 */
	CopyPasteDialogListener(final RoutineDisplayDSLVv2 routineLocal, final CharSequence[] labelsLocal, final String dayNameLocal) {
		routine = routineLocal;
		labels = labelsLocal;
		dayName = dayNameLocal;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		CharSequence label = labels[which];
		String selected = label.toString();
		// The choice is matched by label text, not by index, so the labels array may be in any
		// order. A label matching neither string does nothing. which must be a valid index into
		// labels.
		if (selected.equals(routine.getString(R.string.copypaste_copy))) {
			routine.saveCopyDayPrefs(dayName);
		}
		else if (selected.equals(routine.getString(R.string.copypaste_paste))) {
			routine.pasteRoutineDay(dayName);
		}
	}

}
