/*
 * Holds a goal, a current value and an initial value for a CustomProgressBar and applies them only
 * when run, so the update can be handed off as a Runnable to be executed later.
 */
package com.brasarex.progress;

import com.brasarex.view.CustomProgressBar;

class ProgressBarUpdater implements Runnable {

	final Progress progress;
	private final double goal;
	private final double current;
	private final CustomProgressBar progressBar;
	private final double initialValue;
	
	ProgressBarUpdater(Progress progress, double goal, double current, CustomProgressBar progressBar, double initialValue) {
		this.progress = progress;
		this.goal = goal;
		this.current = current;
		this.progressBar = progressBar;
		this.initialValue = initialValue;
	}
	
	@Override
	public void run() {

        // Only update the bar when there is something to show
        if (this.goal != 0 || this.current != 0) {
			progressBar.setValues(goal, current, this.initialValue);			
        }

	}

}
