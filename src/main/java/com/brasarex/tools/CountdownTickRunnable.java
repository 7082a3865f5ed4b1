/*
 * Runs one tick of the advanced countdown. It computes the remaining time, then either ends the
 * countdown with an alert, or updates the display and progress bar and posts the activity's tick
 * runnable again 100 ms later.
 */
package com.brasarex.tools;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.brasarex.GymUtils;

class CountdownTickRunnable implements Runnable {
    final ToolCountdownAdvanced activity;

    CountdownTickRunnable(ToolCountdownAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The base time holds the countdown length. Remaining time is the base time minus the
            // uptime milliseconds since startTime.
            long totalMillis = this.activity.timerState.getBaseTime();
            long startTime = this.activity.timerState.getStartTime();
            long curTime = SystemClock.uptimeMillis();
            long diff = curTime - startTime;
            // At zero or below, the start/stop handler is called as if pressed, the alert plays
            // and the display shows the full length again. No repost follows, so ticking stops.
            if (totalMillis - diff <= 0) {
                this.activity.onStartStopClick(new View(this.activity));
                GymUtils.playTimerAlert(this.activity);
                this.activity.timerState.updateElapsed(totalMillis);
                this.activity.refreshDisplays(true);
            } else {
                this.activity.timerState.updateElapsed(totalMillis - diff);
                this.activity.refreshDisplays(false);

                // progress bar width calculation:
                double percentRemaining = ((double) ((totalMillis - diff) / 1000)) / (totalMillis / 1000);
                int newWidth = (int) (percentRemaining * this.activity.progressBarParent.getWidth());
                ViewGroup.LayoutParams pkParams = this.activity.progressBar.getLayoutParams();
                pkParams.width = newWidth;
                this.activity.progressBar.requestLayout();

                this.activity.handler.postDelayed(this.activity.tickRunnable, 100);
            }
        } catch (Exception e) {
            // errors are ignored
        }
    }
}
