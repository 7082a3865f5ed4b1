package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

/**
 * Sets the second secondary-group button to the chosen label, with GymUtils.getActualMuscleName as
 * its description. It applies link styling and closes the dialog. item must index into choices.
 */
class PickSecondaryGroupTwoListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;
	private final CharSequence[] choices;

	PickSecondaryGroupTwoListener(ExerciseEdit mEditor, CharSequence[] mChoices) {
		editor = mEditor;
		choices = mChoices;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		editor.secondaryGroupTwoButton.setText(choices[item]);
		editor.secondaryGroupTwoButton.setContentDescription(GymUtils.getActualMuscleName(choices[item].toString(), editor));
		GymUtils.setLinkText(editor, editor.secondaryGroupTwoButton);
		dialog.cancel();
	}
}
