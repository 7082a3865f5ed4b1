package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

/**
 * Sets the first primary-group button to the chosen label, with GymUtils.getActualMuscleName as
 * its description. It applies link styling and closes the dialog. item must index into choices.
 */
class PickPrimaryGroupOneListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;
	private final CharSequence[] choices;

	PickPrimaryGroupOneListener(ExerciseEdit mEditor, CharSequence[] mChoices) {
		editor = mEditor;
		choices = mChoices;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		editor.primaryGroupOneButton.setText(choices[item]);
		editor.primaryGroupOneButton.setContentDescription(GymUtils.getActualMuscleName(choices[item].toString(), editor));
		GymUtils.setLinkText(editor, editor.primaryGroupOneButton);
		dialog.cancel();
	}
}
