/*
 * Keeps a reference to the RoutineEdit activity it is created for, though its click handler never
 * uses it.
 */
package com.brasarex.routine;

import android.content.DialogInterface;

// does nothing; the dialog just closes
class EmptyDialogListener implements DialogInterface.OnClickListener {
    final RoutineEdit owner;

    EmptyDialogListener(RoutineEdit routineEditActivity) {
        owner = routineEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
