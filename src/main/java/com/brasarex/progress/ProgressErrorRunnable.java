/*
 * Runnable that, when run, either shows a calculation error message on a custom progress bar or
 * fills it with two values against a maximum. Which of the two happens depends on the error flag
 * fixed at construction.
 */
package com.brasarex.progress;

import com.brasarex.R;
import com.brasarex.view.CustomProgressBar;

/**
 * Shows the progress, or an error if the calculation failed
 */
class ProgressErrorRunnable implements Runnable {
	
	final Progress activity;

	private final double firstValue;
	private final double secondValue;
	private final boolean isError;
	private final CustomProgressBar progressBar;
	private final double maxValue;
	
	ProgressErrorRunnable(Progress activity, double firstValue, double secondValue, boolean isError, CustomProgressBar progressBar, double maxValue) {
		this.activity = activity;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.isError = isError;
		this.progressBar = progressBar;
		this.maxValue = maxValue;
	}
	
	public void run() {
		// When both values are zero nothing is shown at all, even if the error flag is set.
		if(firstValue != 0 || secondValue != 0) {
			// The error flag takes priority, and the values are then ignored.
			if(isError)
				progressBar.setError(activity.getString(R.string.progress_calculation_nan_err));
			else
				progressBar.updateProgress(firstValue, secondValue, maxValue);
		}
	}
	
}
