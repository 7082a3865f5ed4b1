/*
 * Countdown tick for the exercise rest timer, posted on the screen's timerHandler. Each run shows
 * the seconds left from timerDuration on the display button and reposts itself one second later.
 * At zero it stops the timer, plays the alert and restores the duration text.
 */
package com.brasarex.log;

import android.os.SystemClock;

import com.brasarex.GymUtils;

class LogExerciseTimerTask implements Runnable
{
	private final LogExercise v;

	LogExerciseTimerTask(LogExercise activity)
	{
		v = activity;
	}

	public void run()
	{
		try
		{
			long startTime = v.timerStartTime;
			// timerStartTime must be an uptimeMillis value, the clock postAtTime schedules
			// against.
			long milliseconds = SystemClock.uptimeMillis() - startTime;
			int seconds = (int) (milliseconds / 1000);
			int minutes = seconds / 60;
			// These recombine below into total elapsed seconds; 2500 ms elapsed schedules the next
			// tick at startTime + 3000.
			seconds = seconds % 60;

			// seconds left on the countdown
			int seconds2 = v.timerDuration - (int) (milliseconds / 1000);

			v.timerDisplayButton.setText(Integer.toString(seconds2));

			if (seconds2 <= 0)
			{
				v.stopTimer();
				GymUtils.playTimerAlert(v);
				// reset button text
				v.timerDisplayButton.setText(Long.toString(v.timerDuration));
			}
			else
				v.timerHandler.postAtTime(this, startTime
						+ 1000 * (1+ seconds + (minutes * 60)));
		}
		catch (Exception e)
		{
		}
	}
}
