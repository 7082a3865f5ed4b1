/*
 * Deletes the timer record being edited through the content resolver when the delete dialog is
 * confirmed, then closes the screen with RESULT_OK.
 */
package com.brasarex.tools;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;

import com.brasarex.Database;

class TimerEditDeleteClickListener implements DialogInterface.OnClickListener {
    final ToolTimerEdit activity;

    TimerEditDeleteClickListener(ToolTimerEdit activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Uri deleteUri = ContentUris.withAppendedId(Database.timerRecordsUri, activity.recordId);
        activity.getContentResolver().delete(deleteUri, null, null);

        // The result is set before finish so that it reaches the calling activity.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
