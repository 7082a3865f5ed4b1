/*
 * Stopwatch state for the timers: a start time on the uptime clock, accumulated time, a running
 * flag, and the elapsed time split into display parts. The tick runnables set elapsed to the
 * uptime since start plus the accumulated time. setElapsed records which parts differ from the
 * previous call, and whether minutes or seconds landed on a multiple of ten.
 */
package com.brasarex.tools;

import android.os.SystemClock;

public class Stopwatch {
    private long startTime;
    private long accumulated;
    private boolean running;
    private int hours;
    private int minutes;
    private int seconds;
    private int hundredths;
    public boolean hoursChanged, minutesChanged, secondsChanged, hundredthsChanged;
    public boolean minuteTensZero, secondTensZero;

    /**
     * Every field keeps its default: 0 or false, including a start time of 0.
     */
    public Stopwatch() {
    }

    /**
     * The change flags are cleared after setElapsed, so a new stopwatch reports no changes even
     * when built with a non-zero time.
     */
    public Stopwatch(long elapsedMillis) {
        this.startTime = SystemClock.uptimeMillis();
        this.running = false;
        this.accumulated = 0;

        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;
        this.hundredths = 0;
        this.setElapsed(elapsedMillis);

        this.hoursChanged = false;
        this.minuteTensZero = false;
        this.minutesChanged = false;
        this.secondTensZero = false;
        this.secondsChanged = false;
        this.hundredthsChanged = false;
    }

    // Splits the elapsed time into its display parts and flags the parts that changed
    public void setElapsed(long elapsedMillis) {
        int hours = 0, minutes = 0, seconds = 0, hundredths = 0;

        // Example: 3,723,456 ms gives 1 hour, 2 minutes, 3 seconds and hundredths 4 (456 / 100).
        // Hours are not capped.
        if (elapsedMillis >= 3600000) {
            hours = (int) (elapsedMillis / 3600000);
            elapsedMillis = elapsedMillis % 3600000;
        }

        if (elapsedMillis >= 60000) {
            minutes = (int) (elapsedMillis / 60000);
            elapsedMillis = elapsedMillis % 60000;
        }

        if (elapsedMillis >= 1000) {
            seconds = (int) (elapsedMillis / 1000);
            elapsedMillis = elapsedMillis % 1000;
        }

        // hundredths is the leftover milliseconds divided by 100, from 0 to 9 for non-negative
        // input.
        hundredths = (int) elapsedMillis / 100;

        this.hoursChanged = false;
        if (hours != this.hours) {
            this.hours = hours;
            this.hoursChanged = true;
        }

        this.minuteTensZero = false;
        this.minutesChanged = false;
        if (minutes != this.minutes) {
            // The flag is set when minutes change to a multiple of ten, such as 9 to 10 or 59 to
            // 0. The seconds flag below follows the same rule.
            if (minutes % 10 == 0) {
                this.minuteTensZero = true;
            }

            this.minutesChanged = true;
            this.minutes = minutes;
        }

        this.secondTensZero = false;
        this.secondsChanged = false;
        if (seconds != this.seconds) {
            if (seconds % 10 == 0) {
                this.secondTensZero = true;
            }

            this.secondsChanged = true;
            this.seconds = seconds;
        }

        // Each flag describes only the latest call, since all of them are reset first.
        this.hundredthsChanged = false;
        if (hundredths != this.hundredths) {
            this.hundredths = hundredths;
            this.hundredthsChanged = true;
        }
    }

    public long getElapsedMillis() {
        // Rebuilds milliseconds from the parts, so anything under 100 ms is lost: 3,723,456 in
        // gives 3,723,400 out.
        return this.hours * 3600000L + this.minutes * 60000L + this.seconds * 1000L + this.hundredths * 100L;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setAccumulated(long accumulated) {
        this.accumulated = accumulated;
    }

    public long getAccumulated() {
        return this.accumulated;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getHours() {
        return this.hours;
    }

    public int getMinutesTens() {
        return this.minutes / 10;
    }

    public int getMinutesOnes() {
        return this.minutes % 10;
    }

    public int getSecondsTens() {
        return this.seconds / 10;
    }

    public int getSecondsOnes() {
        return this.seconds % 10;
    }

    public int getHundredths() {
        return this.hundredths;
    }
}
