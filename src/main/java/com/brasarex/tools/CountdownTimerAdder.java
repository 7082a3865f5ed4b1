/*
 * Adds a countdown duration picked in a time dialog to a sorted, comma-separated list kept in
 * preferences. The duration is turned into seconds and dropped if it is already in the list.
 * Otherwise it is inserted in ascending order, and the list and its count are written back. The
 * activity then rebuilds its rows. If the timer is idle, the new duration also becomes the current
 * countdown time.
 */
package com.brasarex.tools;

import android.view.View;

import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.dialogs.TimeSetListener;

class CountdownTimerAdder implements TimeSetListener {

	final ToolCountdownAdvanced activity;

	CountdownTimerAdder (ToolCountdownAdvanced advancedCountdownActivity) { activity = advancedCountdownActivity; }

	@Override
	public void onTimeSet (View view, int req_id, String timeString, String day, String month) {

		String currentTimers = GymUtils.getPreferenceString(activity, "countdown_timers");
		int numTimers = Integer.parseInt(GymUtils.getPreferenceString(activity, "countdown_num_timers"));

		String[] iTimers = currentTimers.split(",");

		// Seconds from the three picked fields: timeString times 3600, plus day times 60, plus
		// month. For example 1, 30 and 15 give 5415.
		int newT = (Integer.parseInt(timeString) * 60 * 60) + (Integer.parseInt(day) * 60) + Integer.parseInt(month);

		// New timers are only accepted while the stored count is at most 20; otherwise a toast is
		// shown.
		if (numTimers <= 20) {

			// If timer exists already, do nothing...
			for (int i = 0; i < iTimers.length; i++) { if (newT == Integer.parseInt(iTimers[i])) {
				return; }
			}

			int insertPos = -1;
			// Finds the first slot that keeps the list ascending. With "30,60,120" and newT 90,
			// index 1 matches (60 < 90 < 120), so insertPos is 2. A value larger than all others
			// falls through to the last index and is appended.
			for (int i = 0; i < iTimers.length; i++) {

				if (i == 0 && (newT < Integer.parseInt(iTimers[i]))) {
					// insert before first timer
					insertPos = 0; break;

				} else if (i == iTimers.length - 1) {
					// insert after last timer
					insertPos = i + 1; break;

				} else if (newT > Integer.parseInt(iTimers[i])
						&& ( newT < Integer.parseInt(iTimers[i+1]) ) ) {
					// insert between timers i and i+1
					insertPos = i + 1; break;
				}
			}

			String[] newTimers = new String[iTimers.length + 1];

			for (int i = 0; i < newTimers.length; i++) {
				// copy elements up to insertPos
				if (i < insertPos) {
					newTimers[i] = iTimers[i];

				} else if (i == insertPos) {
					newTimers[i] = Integer.toString(newT);

				} else {
					newTimers[i] = iTimers[i - 1];
				}
			}

			String timersString = "";
			for (int i = 0; i < newTimers.length; i++) {
				timersString += newTimers[i];
				// The comma is skipped only after the final element, because newTimers is one
				// longer than iTimers.
				if (i != iTimers.length) //comma separated
					timersString += ",";
			}

			// save to prefs
			GymUtils.setPreferenceString(activity, "countdown_timers", timersString);
			GymUtils.setPreferenceString(activity, "countdown_num_timers", Integer.toString(numTimers + 1));

			// update
			activity.rebuildRows();

			// A running countdown is left alone. An idle one is reset to the new duration, in
			// milliseconds.
			if (!activity.timerState.isRunning()) {
				activity.stopTimer();
				// set countdown time
				activity.timerState.updateElapsed(newT*1000);
				activity.refreshDisplays(true);
			}
		} else {
			GymUtils.showToast(activity, activity.getString(R.string.tool_countdown_err_too_many_timers));
		}
	}

}
