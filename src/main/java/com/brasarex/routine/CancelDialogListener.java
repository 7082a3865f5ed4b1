/*
 * Dialog button listener bound to a RoutineEdit activity; its click handler takes no action beyond
 * what the dialog itself does.
 */
package com.brasarex.routine;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final RoutineEdit owner;

    CancelDialogListener(RoutineEdit routineEditActivity) {
        owner = routineEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do; the dialog just closes
    }
}
