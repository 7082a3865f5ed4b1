/*
 * Copies the chosen difficulty onto the editor's difficulty button, restyles it as link text and
 * cancels the dialog.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

class PickDifficultyListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;
	private final CharSequence[] choices;

	PickDifficultyListener(ExerciseEdit mEditor, CharSequence[] mChoices) {
		editor = mEditor;
		choices = mChoices;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// item indexes choices, so the array must match the dialog's list exactly and in the same
		// order.
		editor.difficultyButton.setText(choices[item]);
		GymUtils.setLinkText(editor, editor.difficultyButton, editor.difficultyButton.getText().toString());
		dialog.cancel();
	}
}
