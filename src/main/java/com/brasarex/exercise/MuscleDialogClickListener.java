/*
 * Handles a tap in a muscle list dialog: the chosen item becomes the text of ExerciseEdit's second
 * primary muscle button, GymUtils.getActualMuscleName of it becomes the content description, the
 * text turns dark and the dialog closes. which indexes items, so items must match the list shown
 * in the dialog.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

class MuscleDialogClickListener implements DialogInterface.OnClickListener{

	final ExerciseEdit exerciseEdit;
	private final CharSequence[] items;
	
	MuscleDialogClickListener(ExerciseEdit exerciseEdit, CharSequence[] items){
		this.exerciseEdit = exerciseEdit;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		exerciseEdit.primaryMuscle2Button.setText(items[which]);
        exerciseEdit.primaryMuscle2Button.setContentDescription(GymUtils.getActualMuscleName(items[which].toString(), exerciseEdit));
        //use dark text on the button
        GymUtils.setDarkText(exerciseEdit, exerciseEdit.primaryMuscle2Button);
        
        dialog.cancel();
		
	}

	
}
