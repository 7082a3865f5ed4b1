/*
 * Puts the first primary group prompt back on its button and restyles the button as plain text.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;
import com.brasarex.R;

class ResetPrimaryGroupOneListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;

	ResetPrimaryGroupOneListener(ExerciseEdit mEditor) {
		editor = mEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		editor.primaryMuscle1Button.setText(editor.getString(R.string.button_add_exercise_primarygr_prompt1));
		// The content description is reset to the prompt as well, replacing the muscle name that
		// PickPrimaryGroupOneListener stores there.
		editor.primaryMuscle1Button.setContentDescription(editor.getString(R.string.button_add_exercise_primarygr_prompt1));
		GymUtils.setPlainText(editor, editor.primaryMuscle1Button, editor.primaryMuscle1Button.getText().toString());
	}
}
