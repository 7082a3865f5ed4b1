/*
 * Puts the difficulty prompt string back on the editor's difficulty button and restyles it as
 * plain text, undoing the link style that PickDifficultyListener applies.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;
import com.brasarex.R;

class ResetDifficultyListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;

	ResetDifficultyListener(ExerciseEdit mEditor) {
		editor = mEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		editor.difficultyButton.setText(editor.getString(R.string.button_add_exercise_difficulty_prompt));
		GymUtils.setPlainText(editor, editor.difficultyButton, editor.difficultyButton.getText().toString());
	}
}
