/*
 * Deletes the exercise open in the editor, but only if no routine uses it. It queries the
 * routine-exercise table by exercise name, and any match stops the deletion and names the routines
 * in a toast. Otherwise it removes the exercise row and the log rows for it, then finishes the
 * editor with result 1.
 */
package com.brasarex.exercise;

import android.content.DialogInterface;
import android.database.Cursor;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

class DeleteExerciseListener implements DialogInterface.OnClickListener {
	final ExerciseEdit editor;

	DeleteExerciseListener(ExerciseEdit mEditor) {
		editor = mEditor;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// With a null name the click has no effect.
		if (editor.exerciseName != null) {
			Cursor c = editor.managedQuery(Database.routineExercisesUri, null,
					"title_exercise == ?",
					new String[] { editor.exerciseName }, null);
			if (c != null && c.moveToFirst()) {
				String routines = "";
				// Builds a comma-separated list, e.g. rows A and B give "A, B": the separator is
				// added after advancing, and only when another row follows.
				while (!c.isAfterLast()) {
					routines += c.getString(c.getColumnIndexOrThrow("title_routine"));
					c.moveToNext();
					if (!c.isAfterLast()) routines += ", ";
				}
				GymUtils.showToast(editor, editor.getString(R.string.err_ex_deletion_in_routine) + " " + routines);
				return;
			}
			// The exercise row is removed by id but its log rows by name, so exerciseId and
			// exerciseName must describe the same exercise.
			editor.getContentResolver().delete(Database.exercisesUri,
					"_id == ?", new String[] { Integer.toString(editor.exerciseId) });
			editor.getContentResolver().delete(Database.logsUri,
					"title_exercise == ?",
					new String[] { editor.exerciseName });
			editor.setResult(1);
			editor.finish();
		}
	}
}
