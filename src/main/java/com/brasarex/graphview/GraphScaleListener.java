package com.brasarex.graphview;

import com.brasarex.graphview.compatible.ScaleGestureDetector;

/**
 * Pinch on a scalable graph: shrinks or widens its viewport by the scale factor.
 */
class GraphScaleListener implements ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final GraphView graphView;

    GraphScaleListener(GraphView graphView) {
        this.graphView = graphView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return graphView.scaleViewPort(detector.getScaleFactor());
    }
}
