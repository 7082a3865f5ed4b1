/*
 * Sets the editor's first primary muscle button from the chosen list entry, restyles it as link
 * text and cancels the dialog.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

class PickPrimaryGroupOneListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;
	private final CharSequence[] choices;

	PickPrimaryGroupOneListener(ExerciseEdit mEditor, CharSequence[] mChoices) {
		editor = mEditor;
		choices = mChoices;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		editor.primaryMuscle1Button.setText(choices[item]);
		// The content description gets GymUtils.getActualMuscleName of the choice, not the
		// displayed label, and item must index the same list the dialog showed.
		editor.primaryMuscle1Button.setContentDescription(GymUtils.getActualMuscleName(choices[item].toString(), editor));
		GymUtils.setLinkText(editor, editor.primaryMuscle1Button, editor.primaryMuscle1Button.getText().toString());
		dialog.cancel();
	}
}
