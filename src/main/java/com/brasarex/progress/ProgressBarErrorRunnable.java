/*
 * Wraps one progress bar update as a Runnable. When it runs, it shows a calculation error on the
 * bar if hasNan is set; otherwise it sets the two values against maxValue.
 */
package com.brasarex.progress;

import com.brasarex.R;
import com.brasarex.view.CustomProgressBar;

class ProgressBarErrorRunnable implements Runnable {
    
    final Progress progress;
    
    private final double primaryValue;
    private final double secondaryValue;
    private final boolean hasNan;
    private final CustomProgressBar bar;
    private final double maxValue;
    
    ProgressBarErrorRunnable(Progress progress, double primaryValue, double secondaryValue,
            boolean hasNan, CustomProgressBar bar, double maxValue) {
        super();
        this.progress = progress;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.hasNan = hasNan;
        this.bar = bar;
        this.maxValue = maxValue;
    }
    
    @Override
    public void run() {
        // When both values are exactly zero the bar is left untouched, even if hasNan is set. For
        // example, 0 and 0.0 with hasNan true show no error.
        if (primaryValue != 0 || secondaryValue != 0) {
            if (hasNan) {
                bar.setError(progress.getString(R.string.progress_calculation_nan_err));
            } else {
                bar.setValues(primaryValue, secondaryValue, maxValue);
            }
        }
    }
    
}
