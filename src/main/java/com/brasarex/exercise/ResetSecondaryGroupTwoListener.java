/*
 * Puts the second secondary group prompt back on its button and restyles the button as plain text.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;
import com.brasarex.R;

class ResetSecondaryGroupTwoListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;

	ResetSecondaryGroupTwoListener(ExerciseEdit mEditor) {
		editor = mEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		editor.secondaryMuscle2Button.setText(editor.getString(R.string.button_add_exercise_secondarygr_prompt2));
		// The content description is reset to the prompt as well, replacing the muscle name that
		// PickSecondaryGroupTwoListener stores there.
		editor.secondaryMuscle2Button.setContentDescription(editor.getString(R.string.button_add_exercise_secondarygr_prompt2));
		GymUtils.setPlainText(editor, editor.secondaryMuscle2Button, editor.secondaryMuscle2Button.getText().toString());
	}
}
