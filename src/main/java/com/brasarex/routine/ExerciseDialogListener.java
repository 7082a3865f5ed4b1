/*
 * Dialog listener that stores four strings at construction; on any button click it passes them,
 * unchanged and in the same order, to the owner's saveRoutine.
 */
package com.brasarex.routine;

import android.content.DialogInterface;

class ExerciseDialogListener implements DialogInterface.OnClickListener {
    final RoutineEdit owner;

    private final String arg1;
    private final String arg2;
    private final String arg3;
    private final String arg4;

    ExerciseDialogListener(RoutineEdit routineEditActivity, String a1, String a2, String a3, String a4) {
        owner = routineEditActivity;
        arg1 = a1;
        arg2 = a2;
        arg3 = a3;
        arg4 = a4;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.saveRoutine(arg1, arg2, arg3, arg4);
    }
}
