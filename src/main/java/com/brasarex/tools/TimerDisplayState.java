/*
 * Display state for a multi-part countdown. The constructor turns four time strings and a
 * multiplier into a total in seconds. setElapsed splits any millisecond value into hours, minutes
 * and seconds, recording which parts differ from the previous call and which new values end in 9.
 * The getters expose each part as tens and ones digits.
 */
package com.brasarex.tools;

import android.os.SystemClock;

import com.brasarex.GymUtils;

public class TimerDisplayState {
    private long startTime;
    private int hoursValue;
    private int minutesValue;
    private int secondsValue;
    private int totalSeconds;
    public boolean hoursChanged, minutesChanged, secondsChanged;
    public boolean hourTensNine, minuteTensNine, secondTensNine;
    private int firstValue, secondValue, thirdValue, fourthValue;
    private int multiplier, spareCount;
    private boolean paused;

    public TimerDisplayState() {
    }

    /**
     * multiplier is unboxed, so it must not be null.
     */
    public TimerDisplayState(String first, String second, String third, String fourth, Integer multiplier) {
        this.startTime = SystemClock.uptimeMillis();
        this.paused = false;

        this.firstValue = GymUtils.parseTimeToSeconds(first);
        this.secondValue = GymUtils.parseTimeToSeconds(second);
        this.thirdValue = GymUtils.parseTimeToSeconds(third);
        this.fourthValue = GymUtils.parseTimeToSeconds(fourth);
        this.multiplier = multiplier;

        this.hoursValue = 0;
        this.minutesValue = 0;
        this.secondsValue = 0;
        this.spareCount = 0;
        // The first and fourth values count once, and the second and third count once per
        // multiplier. For example, 10, 30, 15 and 5 seconds with multiplier 3 give 10 + 5 + 45 × 3
        // = 150 seconds.
        this.totalSeconds = this.firstValue + this.fourthValue + ((this.secondValue + this.thirdValue) * this.multiplier);
        // The display starts at the full total: 150 seconds become 2 minutes 30 seconds.
        this.setElapsed(this.totalSeconds * 1000);

        // Flags set by the setElapsed call above are cleared, so the new state reports no changes.
        this.hoursChanged = false;
        this.hourTensNine = false;
        this.minuteTensNine = false;
        this.minutesChanged = false;
        this.secondTensNine = false;
        this.secondsChanged = false;
    }

    public void setElapsed(long elapsedMillis) {
        int hours = 0, minutes = 0, seconds = 0;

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
            // The remainder below 1000 ms is discarded, so 1,999 ms shows as 1 second.
            elapsedMillis = elapsedMillis % 1000;
        }

        this.hourTensNine = false;
        this.hoursChanged = false;
        if (hours != this.hoursValue) {
            // A new value ending in 9 is flagged. When counting down, as from 20 to 19, that is
            // when the tens digit changes.
            if (hours % 10 == 9) {
                this.hourTensNine = true;
            }

            this.hoursChanged = true;
            this.hoursValue = hours;
        }

        this.minuteTensNine = false;
        this.minutesChanged = false;
        if (minutes != this.minutesValue) {
            if (minutes % 10 == 9) {
                this.minuteTensNine = true;
            }

            this.minutesChanged = true;
            this.minutesValue = minutes;
        }

        this.secondTensNine = false;
        this.secondsChanged = false;
        if (seconds != this.secondsValue) {
            if (seconds % 10 == 9) {
                this.secondTensNine = true;
            }

            this.secondsChanged = true;
            this.secondsValue = seconds;
        }
    }

    public int getTotalSeconds() {
        return this.totalSeconds;
    }

    public int getHoursTens() {
        return this.hoursValue / 10;
    }

    public int getHoursOnes() {
        return this.hoursValue % 10;
    }

    public int getMinutesTens() {
        return this.minutesValue / 10;
    }

    public int getMinutesOnes() {
        return this.minutesValue % 10;
    }

    public int getSecondsTens() {
        return this.secondsValue / 10;
    }

    public int getSecondsOnes() {
        return this.secondsValue % 10;
    }
}
