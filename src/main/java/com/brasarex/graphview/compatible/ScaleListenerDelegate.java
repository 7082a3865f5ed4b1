/*
 * Forwards the platform detector's onScale calls to the compatible listener, passing the
 * compatible detector stored at construction instead of the platform one; the listener's return
 * value goes back to the platform detector unchanged.
 */
package com.brasarex.graphview.compatible;

/**
 * A delegating {@link android.view.ScaleGestureDetector.SimpleOnScaleGestureListener} which
 * forwards onScale calls to a compatible {@link ScaleGestureDetector.SimpleOnScaleGestureListener}.
 */
class ScaleListenerDelegate extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final ScaleGestureDetector mDetector;
    private final ScaleGestureDetector.SimpleOnScaleGestureListener mListener;

    ScaleListenerDelegate(ScaleGestureDetector.SimpleOnScaleGestureListener listener, ScaleGestureDetector detector) {
        mListener = listener;
        mDetector = detector;
    }

    @Override
	public boolean onScale(android.view.ScaleGestureDetector descDetector) {
        return mListener.onScale(mDetector);
    }
}
