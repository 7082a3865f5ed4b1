/*
 * Countdown tick for the cardio timer, posted on the screen's timerHandler. Each run shows the
 * whole seconds left on the timer button and posts itself for the next second. At zero it stops
 * the timer, plays the alert and puts the full duration back on the button.
 */
package com.brasarex.log;

import android.os.SystemClock;

import com.brasarex.GymUtils;

class LogExerciseCardioTimerTask implements Runnable
{
	private final LogExerciseCardio v;

	LogExerciseCardioTimerTask(LogExerciseCardio activity)
	{
		v = activity;
	}

	public void run()
	{
		try
		{
			long startTime = v.timerStartTime;
			// timerStartTime must come from uptimeMillis, the clock postAtTime also uses.
			long milliseconds = SystemClock.uptimeMillis() - startTime;
			int seconds = (int) (milliseconds / 1000);
			int minutes = seconds / 60;
			// Minutes and seconds recombine below into total elapsed seconds, so with 2500 ms
			// elapsed the next tick is posted at startTime + 3000.
			seconds = seconds % 60;
			// seconds left on the countdown
			int time = v.timerSeconds - (int) (milliseconds / 1000);

			v.timerButton.setText(Integer.toString(time));

			if (time <= 0)
			{
				v.stopTimer();
				GymUtils.playTimerAlert(v);
				// reset button text
				v.timerButton.setText(Long.toString(v.timerSeconds));
			}
			else
				v.timerHandler.postAtTime(this, startTime
						+ 1000 * (1 + seconds + (minutes * 60)));
		}
		catch (Exception e)
		{
		}
	}
}
