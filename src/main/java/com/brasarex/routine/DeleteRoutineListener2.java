package com.brasarex.routine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.brasarex.Database;

class DeleteRoutineListener2 implements DialogInterface.OnClickListener {
    final RoutineEdit owner;

    DeleteRoutineListener2(RoutineEdit routineEditActivity) {
        owner = routineEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // delete routine from database
        String routineName = owner.mEtTitle.getContentDescription().toString();
        // The routine is found by the title it was loaded with, not the field's edited text. Its
        // exercises are removed before the routine row itself.
        owner.getContentResolver().delete(Database.routineExercisesUri, "title_routine == ?",
                new String[]{routineName});
        owner.getContentResolver().delete(Database.routinesUri, "title_routine == ?",
                new String[]{routineName});

        // update listview in RoutineList
        Intent originalIntent = new Intent();
        // The result intent tells the caller the routine is gone. finish() follows so that result
        // is delivered.
        originalIntent.putExtra("routine_deleted", "routine_deleted");
        owner.setResult(Activity.RESULT_OK, originalIntent);
        owner.finish();
    }
}
