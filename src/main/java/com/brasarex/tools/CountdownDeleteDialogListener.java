/*
 * Removes a countdown timer from the saved comma-separated list when the delete dialog is
 * confirmed. It then lowers the stored timer count and rebuilds the activity's rows.
 */
package com.brasarex.tools;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

class CountdownDeleteDialogListener implements DialogInterface.OnClickListener {
    final ToolCountdownAdvanced activity;
    private final String timerName;

    CountdownDeleteDialogListener(ToolCountdownAdvanced activity, String timerName) {
        this.activity = activity;
        this.timerName = timerName;
    }

    public void onClick(DialogInterface dialog, int item) {
        // The timer's name is parsed as a time, and the resulting seconds are compared with each
        // list entry.
        String valueString = Integer.toString(GymUtils.parseTimeToSeconds(this.timerName));
        String timers = GymUtils.getPreferenceString(this.activity, "countdown_timers");
        // countdown_num_timers must hold an integer string, or parseInt throws.
        int numTimers = Integer.parseInt(GymUtils.getPreferenceString(this.activity, "countdown_num_timers"));

        String[] timersArr = timers.split(",");
        String newTimers = "";
        for (int i = 0; i < timersArr.length; i++) {
            if (!timersArr[i].equals(valueString)) {
                newTimers += timersArr[i] + ",";
            }
        }
        // Example: removing "90" from "30,90,120" builds "30,120,", and the trailing comma is cut
        // to give "30,120". Every matching entry is dropped, while the count drops by one.
        if (newTimers.length() > 0) {
            newTimers = newTimers.substring(0, newTimers.length() - 1);
        }
        numTimers--;
        // Keep the timer count from going negative
        if (numTimers < 0) {
            numTimers = 0;
        }

        GymUtils.setPreferenceString(this.activity, "countdown_timers", newTimers);
        GymUtils.setPreferenceString(this.activity, "countdown_num_timers", Integer.toString(numTimers));

        this.activity.rebuildRows();
    }
}
