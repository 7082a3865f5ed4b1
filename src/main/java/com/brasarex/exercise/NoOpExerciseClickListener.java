/*
 * Click handler with an empty body, so a dialog button that uses it triggers no work of its own.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

class NoOpExerciseClickListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;

	NoOpExerciseClickListener(ExerciseEdit mEditor) {
		editor = mEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
