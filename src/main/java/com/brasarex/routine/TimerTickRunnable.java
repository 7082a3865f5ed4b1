/*
 * Shows the seconds left on the rest timer and reschedules itself on the log's timer handler,
 * close to each whole second after timerStartTime. When no time is left it stops the timer, plays
 * the alert and resets the display.
 */
package com.brasarex.routine;

import android.os.SystemClock;

import com.brasarex.GymUtils;

/***********************************************************
 * Count down the rest timer, rescheduling itself each
 * second until the time runs out.
 ***********************************************************/
class TimerTickRunnable implements java.lang.Runnable {
	final RoutineLog log;
	
	TimerTickRunnable(RoutineLog log) {
		this.log = log;
	}
	
	@Override
	public void run() {
		try {
			long start = log.timerStartTime;
            long millis = SystemClock.uptimeMillis() - start;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds     = seconds % 60;
            
            // Time left is the rest length minus whole elapsed seconds; with timerRestTime 60 and
            // 12,400 ms elapsed, 60 - 12 = 48 is shown.
            int time = log.timerRestTime - (int)(millis / 1000);
            log.timerDisplay.setText(Integer.toString(time));
    		
    		if(time <= 0) {
    			log.stopTimer();
    			GymUtils.playTimerAlert(log);
    			// Once time is up, the display goes back to the full rest length.
    			log.timerDisplay.setText(Long.toString(log.timerRestTime));
    		} else {
	    		// The next tick is set at the next whole second after start; at 12,400 ms elapsed
	    		// that is start + 13,000 ms.
	    		log.timerHandler.postAtTime(this, 
	    				start + (((minutes * 60) + seconds + 1) * 1000));
    		}
		} catch (Exception e) {
			//errors while ticking are ignored
		}
	}
}
