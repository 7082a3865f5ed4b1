/*
 * Wraps a progress bar update as a Runnable that, when run, sets the bar to the two values scaled
 * against maxValue.
 */
package com.brasarex.progress;

import com.brasarex.view.CustomProgressBar;

class ProgressBarValuesRunnable implements Runnable {
    
    final Progress progress;
    
    private final double primaryValue;
    private final double secondaryValue;
    private final CustomProgressBar bar;
    private final double maxValue;
    
    ProgressBarValuesRunnable(Progress progress, double primaryValue, double secondaryValue,
            CustomProgressBar bar, double maxValue) {
        super();
        this.progress = progress;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.bar = bar;
        this.maxValue = maxValue;
    }
    
    @Override
    public void run() {
        // The update is skipped only when both values are exactly zero, so the bar keeps what it
        // showed before. One nonzero value is enough to update it.
        if (primaryValue != 0 || secondaryValue != 0) {
            bar.setValues(primaryValue, secondaryValue, maxValue);
        }
    }
    
}
