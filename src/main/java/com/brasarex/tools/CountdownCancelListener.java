/*
 * Dialog click listener whose onClick does nothing; the countdown activity it holds is not used
 * there.
 */
package com.brasarex.tools;

import android.content.DialogInterface;

class CountdownCancelListener implements DialogInterface.OnClickListener {
    final ToolCountdownAdvanced activity;

    CountdownCancelListener(ToolCountdownAdvanced activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
