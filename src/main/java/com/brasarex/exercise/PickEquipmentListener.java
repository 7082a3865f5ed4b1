/*
 * Copies the chosen equipment onto the editor's equipment button, restyles it as link text and
 * cancels the dialog.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

class PickEquipmentListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;
	private final CharSequence[] choices;

	PickEquipmentListener(ExerciseEdit mEditor, CharSequence[] mChoices) {
		editor = mEditor;
		choices = mChoices;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// item indexes choices, so the array must match the dialog's list exactly and in the same
		// order.
		editor.equipmentButton.setText(choices[item]);
		GymUtils.setLinkText(editor, editor.equipmentButton, editor.equipmentButton.getText().toString());
		dialog.cancel();
	}
}
