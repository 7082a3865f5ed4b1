/*
 * Click handler with an empty body, so a dialog button that uses it triggers no work of its own.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;

	NoOpDialogClickListener(ExerciseEdit mEditor) {
		editor = mEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
