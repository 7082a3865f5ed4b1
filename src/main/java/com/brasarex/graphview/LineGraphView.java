/*
 * Plots each series as line segments in the series colour, with an optional dot at each point and
 * the y value written above it. Points are mapped to pixels from the ranges that GraphView.onDraw
 * passes in.
 */
package com.brasarex.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;

/**
 * A graph that joins the points of each series with lines, marks each point with a dot and writes
 * its value above it.
 */
public class LineGraphView extends GraphView {
    private int lineValueColor = Color.BLACK;
    private float lineValueSize = 10.0f;
    private boolean drawLineEnds = false;
    private float lineEndsRadius = 3.0f;

    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    public void setLineValueColor(int color) {
        lineValueColor = color;
    }

    public void setLineValueSize(float size) {
        lineValueSize = size;
    }

    public void setDrawLineEnds(boolean draw) {
        drawLineEnds = draw;
    }

    public void setLineEndsRadius(float radius) {
        lineEndsRadius = radius;
    }

    @Override
    protected void drawSeries(Canvas canvas, GraphViewSeries graphViewSeries, float left, float top, float graphWidth, float graphHeight, double minX, double diffX, double minY, double diffY) {
        // These hold the previous point's pixels, so the first point draws no segment.
        float lastX = 0;
        float lastY = 0;
        paint.setTextSize(lineValueSize);
        paint.setTextAlign(Align.CENTER);
        for (int i = 0; i < graphViewSeries.values.length; i++) {
            GraphViewData data = graphViewSeries.values[i];
            // For example, x = 5 in the range 0 to 10 on a 200 px graph lands at left + 100.
            float x = left + (float) ((data.valueX - minX) / diffX * graphWidth);
            // The y axis is flipped because canvas y grows downward, so minY lies on the bottom
            // line.
            float y = top + graphHeight - (float) ((data.valueY - minY) / diffY * graphHeight);
            paint.setColor(graphViewSeries.color);
            paint.setStrokeWidth(3);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            if (drawLineEnds) {
                canvas.drawCircle(x, y, lineEndsRadius, paint);
            }
            paint.setColor(lineValueColor);
            // The value is written lineEndsRadius + 4 px above the point, and this offset applies
            // even when no dots are drawn.
            canvas.drawText(formatLabel(data.valueY, false), x, y - lineEndsRadius - 4, paint);
            lastX = x;
            lastY = y;
        }
        // Puts the shared paint back to the hairline width used by GraphView's own lines.
        paint.setStrokeWidth(0);
    }
}
