package com.brasarex.graphview.compatible;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch detector of the graph. Touch events go to the platform detector
 * ({@link RealScaleGestureDetector}), which reports each scale step to the listener with this
 * object in place of the platform one.
 */
public class ScaleGestureDetector {
    private final RealScaleGestureDetector realScaleGestureDetector;

    public ScaleGestureDetector(Context context, SimpleOnScaleGestureListener simpleOnScaleGestureListener) {
        realScaleGestureDetector = new RealScaleGestureDetector(context, this, simpleOnScaleGestureListener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return realScaleGestureDetector.onTouchEvent(event);
    }

    public float getScaleFactor() {
        return realScaleGestureDetector.getScaleFactor();
    }

    public boolean isInProgress() {
        return realScaleGestureDetector.isInProgress();
    }

    /**
     * Receives the scale steps; returning true consumes the step.
     */
    public interface SimpleOnScaleGestureListener {
        boolean onScale(ScaleGestureDetector detector);
    }
}
