/*
 * Dialog click listener whose onClick does nothing; the activity it holds is not used there.
 */
package com.brasarex.tools;

import android.content.DialogInterface;

class BarbellUnitDialogCancelListener implements DialogInterface.OnClickListener {
    final ToolBarbellCalc activity;

    BarbellUnitDialogCancelListener(ToolBarbellCalc activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
