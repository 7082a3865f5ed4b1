/*
 * Puts the first secondary group prompt back on its button and restyles the button as plain text.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;
import com.brasarex.R;

class ResetSecondaryGroupOneListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;

	ResetSecondaryGroupOneListener(ExerciseEdit mEditor) {
		editor = mEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		editor.secondaryMuscle1Button.setText(editor.getString(R.string.button_add_exercise_secondarygr_prompt1));
		// The content description is reset to the prompt as well, replacing the muscle name that
		// PickSecondaryGroupOneListener stores there.
		editor.secondaryMuscle1Button.setContentDescription(editor.getString(R.string.button_add_exercise_secondarygr_prompt1));
		GymUtils.setPlainText(editor, editor.secondaryMuscle1Button, editor.secondaryMuscle1Button.getText().toString());
	}
}
