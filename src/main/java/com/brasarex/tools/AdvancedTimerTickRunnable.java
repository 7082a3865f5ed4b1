/*
 * Runs one tick of the advanced timer: it updates the timer's stopwatch from the uptime clock,
 * redraws the display, then posts the timer's update task 100 ms later.
 */
package com.brasarex.tools;

import android.os.SystemClock;

class AdvancedTimerTickRunnable implements Runnable {
    final ToolTimerAdvanced timer;

    AdvancedTimerTickRunnable(ToolTimerAdvanced timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        try {
            long startTime = this.timer.stopwatch.getStartTime();
            long curTime = SystemClock.uptimeMillis();
            long diff = curTime - startTime;

            // Elapsed time is the uptime since the start time plus the accumulated time. For
            // example, 4,000 ms since start plus 10,000 accumulated gives 14,000.
            this.timer.stopwatch.setElapsed(diff + this.timer.stopwatch.getAccumulated());
            this.timer.refreshDisplay(false);

            this.timer.handler.postDelayed(this.timer.updateTask, 100);
        } catch (Exception e) {
            // errors are ignored
        }
    }
}
