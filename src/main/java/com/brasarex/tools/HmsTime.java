/*
 * Splits a count of seconds into hours, minutes and seconds.
 */
package com.brasarex.tools;

public class HmsTime {
    private int hours;
    private int minutes;
    private int seconds;

    /**
     * All parts stay at 0, the default for int fields.
     */
    public HmsTime() {

    }

    public HmsTime(int elapsedSeconds) {
        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;

        this.setFromSeconds(elapsedSeconds);
    }

    /**
     * Example: 3725 seconds gives 1 hour with 125 left, then 2 minutes and 5 seconds. Zero or
     * negative input leaves all three at 0, and hours are not capped at 24.
     */
    public void setFromSeconds(int elapsedSeconds) {
        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;

        if (elapsedSeconds >= 3600) {
            this.hours = elapsedSeconds / 3600;
            elapsedSeconds = elapsedSeconds % 3600;
        }

        if (elapsedSeconds >= 60) {
            this.minutes = elapsedSeconds / 60;
            elapsedSeconds = elapsedSeconds % 60;
        }

        if (elapsedSeconds >= 1) {
            this.seconds = elapsedSeconds;
        }
    }

    public int getHours() {
        return this.hours;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public int getSeconds() {
        return this.seconds;
    }
}
