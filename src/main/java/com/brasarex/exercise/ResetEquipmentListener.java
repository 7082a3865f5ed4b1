/*
 * Puts the equipment prompt string back on the editor's equipment button and restyles it as plain
 * text, undoing the link style that PickEquipmentListener applies.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;
import com.brasarex.R;

class ResetEquipmentListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;

	ResetEquipmentListener(ExerciseEdit mEditor) {
		editor = mEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		editor.equipmentButton.setText(editor.getString(R.string.button_add_exercise_equipment_prompt));
		GymUtils.setPlainText(editor, editor.equipmentButton, editor.equipmentButton.getText().toString());
	}
}
