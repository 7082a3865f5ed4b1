/*
 * Sets the editor's second secondary muscle button from the chosen list entry, restyles it as link
 * text and cancels the dialog.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

class PickSecondaryGroupTwoListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;
	private final CharSequence[] choices;

	PickSecondaryGroupTwoListener(ExerciseEdit mEditor, CharSequence[] mChoices) {
		editor = mEditor;
		choices = mChoices;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		editor.secondaryMuscle2Button.setText(choices[item]);
		// The content description gets GymUtils.getActualMuscleName of the choice, not the
		// displayed label, and item must index the same list the dialog showed.
		editor.secondaryMuscle2Button.setContentDescription(GymUtils.getActualMuscleName(choices[item].toString(), editor));
		GymUtils.setLinkText(editor, editor.secondaryMuscle2Button, editor.secondaryMuscle2Button.getText().toString());
		dialog.cancel();
	}
}
