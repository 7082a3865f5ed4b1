package com.brasarex.graphview.compatible;

import android.content.Context;

/**
 * Platform scale gesture detector that reports to a compatible
 * {@link ScaleGestureDetector.SimpleOnScaleGestureListener}.
 */
public class RealScaleGestureDetector extends android.view.ScaleGestureDetector {
    /**
     * Passes the compatible detector along, so the listener receives the same object the caller
     * holds.
     */
    public RealScaleGestureDetector(Context context, ScaleGestureDetector scaleGestureDetector, ScaleGestureDetector.SimpleOnScaleGestureListener vListener) {
        super(context, new ScaleListenerDelegate(vListener, scaleGestureDetector));
    }
}
