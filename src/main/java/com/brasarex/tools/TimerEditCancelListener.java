/*
 * Dialog click listener whose onClick does nothing; the timer edit activity it holds is not used
 * there.
 */
package com.brasarex.tools;

import android.content.DialogInterface;

class TimerEditCancelListener implements DialogInterface.OnClickListener {
    final ToolTimerEdit activity;

    TimerEditCancelListener(ToolTimerEdit activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
