package com.brasarex.tools;

import android.os.SystemClock;

/**************************************************************
 * Represents the time in the timer clock by holding hours,
 * minutes, seconds, and tenths. It also keeps track
 * of state information that helps to minimize the UI thread's
 * work.
 *************************************************************/
public class TimerClock {
	/**
	 * startTime is an uptimeMillis reading, and baseTime is stored next to it. The public flags
	 * report what the last updateElapsed call changed, so the UI can redraw only those digits.
	 */
	private long startTime;
	private long baseTime;
	private boolean running;
	public boolean hoursChanged;
	public boolean minutesWrapped;
	public boolean minutesChanged;
	public boolean secondsWrapped;
	public boolean secondsChanged;
	public boolean hundredthsChanged;
	private int hours;
	private int minutes;
	private int seconds;
	private int hundredths;
	
	public TimerClock() {}
	
    /*********************************************************************
     * Constructor
     * 
     * @param baseTime                  The base time for the timer
     ********************************************************************/
	public TimerClock(long baseTime) {
		// uptimeMillis stops during deep sleep and is not affected by changes to the wall clock.
		this.startTime = SystemClock.uptimeMillis();
		this.baseTime = baseTime;
		this.running = false;
		this.hours = 0;
		this.minutes = 0;
		this.seconds = 0;
		this.hundredths = 0;
		
		// Calculate our initial time and state values
		updateElapsed(baseTime);
		// The flags are cleared after the first update, so a new clock reports no changes until
		// the elapsed time actually moves.
		this.hoursChanged = false;
		this.minutesWrapped = false;
		this.minutesChanged = false;
		this.secondsWrapped = false;
		this.secondsChanged = false;
		this.hundredthsChanged = false;
	}		
    
    /*********************************************************************
     * updateElapsed
     * 
     * @param elapsed                   The time that has elapsed since the
     *                                  timer was started.
     * 
     * Updates our elapsed time. This method also does state-keeping by
     * recording if each of the time elements have changed.
     ********************************************************************/
	public void updateElapsed(long elapsed) {
        int hours       = 0;
        int minutes     = 0;
        int seconds     = 0;
        int hundredths  = 0;

        // Subtract larger chunks of time out to get the smaller piece of change
        final int  SECOND = 1000;
        // HOUR and MINUTE are longs, so dividing the long elapsed value by them stays in 64-bit
        // arithmetic.
        final long HOUR   = 1000 * 60 * 60;
        final long MINUTE = 1000 * 60;

        // These if statements are used so that we don't have to do all the
        // mod (%) operations necessary to compute each value individually
        if (elapsed >= HOUR)
        {
            // Worked example: 3,725,450 ms gives 1 hour, 2 minutes and 5 seconds, with 450 ms left
            // over. Hours have no upper bound.
            hours = (int)(elapsed / HOUR);
            elapsed = elapsed % HOUR;
        }
        if (elapsed >= MINUTE)
        {
            minutes = (int)(elapsed / MINUTE);
            elapsed = elapsed % MINUTE;
        }
        if (elapsed >= SECOND)
        {
            seconds = (int)(elapsed / SECOND);
            elapsed = elapsed % SECOND;
        }
        // This field holds tenths despite its name: 450 ms left over gives 4.
        hundredths = (int)elapsed / 100;
               
        // Update our change state values
        this.hoursChanged = false;
        if (hours != this.hours) {
        	this.hours = hours;
        	this.hoursChanged = true;
        }
        
        this.minutesWrapped = false;
        this.minutesChanged = false;
        if (minutes != this.minutes) {
        	// The wrapped flag is set only when the value changed and its ones digit is now 9, for
        	// example going from 10 to 09 or from 08 to 09.
        	if (minutes % 10 == 9) {
        		this.minutesWrapped = true;
        	}
        	this.minutesChanged = true;
        	this.minutes = minutes;
        }
        
        this.secondsWrapped = false;
        this.secondsChanged = false;
        if (seconds != this.seconds) {
        	if (seconds % 10 == 9) {
        		this.secondsWrapped = true;
        	}
        	this.secondsChanged = true;
        	this.seconds = seconds;        	
        }
        
        this.hundredthsChanged = false;
        if (hundredths != this.hundredths) {
        	this.hundredths = hundredths;
        	this.hundredthsChanged = true;
        }
	}

	public long getElapsed() {		
		// Milliseconds are rebuilt from the stored fields, so anything below 100 ms is lost:
		// 3,725,450 in gives 3,725,400 out.
		long elapsed = (this.hours * 3600000L + this.minutes * 60000L + this.seconds * 1000L + this.hundredths * 100L);
		return elapsed;
	}
	
	public void setStartTime(long startTime) {
    	this.startTime = startTime;
	}
	
	public long getStartTime() {
		return this.startTime;
	}
	
	public void setBaseTime(long baseTime) {
		this.baseTime = baseTime;
	}
	
	public long getBaseTime() {
		return this.baseTime;
	}
	
    /*********************************************************************
     * isRunning
     * 
     * @return  Returns the running state of the timer
     ********************************************************************/
	public boolean isRunning() {
		return this.running;
	}
	
    /*********************************************************************
     * setRunning
     * 
     * @param running                 The new running state for the timer.
     ********************************************************************/	
	public void setRunning(boolean running) {
		this.running = running;
	}
	
    /*********************************************************************
     * getHours
     * 
     * @return  Returns the hours of the clock.
     ********************************************************************/
	public int getHours() {
		return this.hours;
	}
	
    /*********************************************************************
     * getMinutesTens
     * 
     * @return  Returns the tens digit of the minutes of the clock.
     ********************************************************************/	
	public int getMinutesTens() {
		// Minutes stay in 0 to 59, so this digit is 0 to 5.
		return this.minutes / 10;
	}
	
    /*********************************************************************
     * getMinutesOnes
     * 
     * @return  Returns the ones digit of the minutes.
     ********************************************************************/	
	public int getMinutesOnes() {
		return this.minutes % 10;
	}
	
    /*********************************************************************
     * getSecondsTens
     * 
     * @return  Returns the tens digit of the seconds of the clock.
     ********************************************************************/	
	public int getSecondsTens() {
		// Seconds stay in 0 to 59, so this digit is 0 to 5.
		return this.seconds / 10;
	}
	
    /*********************************************************************
     * getSecondsOnes
     * 
     * @return  Returns the ones digit of the seconds.
     ********************************************************************/	
	public int getSecondsOnes() {
		return this.seconds % 10;
	}
	
    /*********************************************************************
     * getHundredths
     * 
     * @return  Returns the sub-second digit (tenths) of the clock.
     ********************************************************************/	
	public int getHundredths() {
		// Returns tenths, always 0 to 9.
		return this.hundredths;
	}
}
