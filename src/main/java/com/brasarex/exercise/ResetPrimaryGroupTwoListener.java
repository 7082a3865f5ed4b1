/*
 * Puts the second primary group prompt back on its button and restyles the button as plain text.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;
import com.brasarex.R;

class ResetPrimaryGroupTwoListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;

	ResetPrimaryGroupTwoListener(ExerciseEdit mEditor) {
		editor = mEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		editor.primaryMuscle2Button.setText(editor.getString(R.string.button_add_exercise_primarygr_prompt2));
		// The content description gets the same prompt as the text, so both describe an empty
		// slot.
		editor.primaryMuscle2Button.setContentDescription(editor.getString(R.string.button_add_exercise_primarygr_prompt2));
		GymUtils.setPlainText(editor, editor.primaryMuscle2Button, editor.primaryMuscle2Button.getText().toString());
	}
}
