/*
 * Runnable that pushes two values and a maximum into a custom progress bar when it runs, so the
 * update can be posted and applied later rather than done at once.
 */
package com.brasarex.progress;

import com.brasarex.view.CustomProgressBar;

/**
 * Updates a progress bar with the given values
 */
class ProgressBarAnimateRunnable implements Runnable {
	
	final Progress activity;

	private final double firstValue;
	private final double secondValue;
	private final CustomProgressBar progressBar;
	private final double maxValue;
	
	ProgressBarAnimateRunnable(Progress activity, double firstValue, double secondValue, CustomProgressBar progressBar, double maxValue) {
		this.activity = activity;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.progressBar = progressBar;
		this.maxValue = maxValue;
	}
	
	public void run() {
		// The bar is left untouched when both values are zero; for example (0, 0) does nothing,
		// while (0, 5) updates.
		if(firstValue != 0 || secondValue != 0)
			progressBar.updateProgress(firstValue, secondValue, maxValue);
	}
	
}
