/*
 * Dialog click listener whose onClick does nothing; the timer table activity it holds is not used
 * there.
 */
package com.brasarex.tools;

import android.content.DialogInterface;

class TimerTableCancelListener implements DialogInterface.OnClickListener {
    final ToolTimerTable activity;

    TimerTableCancelListener(ToolTimerTable activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
