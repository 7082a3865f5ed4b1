/*
 * Draws a chart frame and hands the plotting of each series to a subclass. onDraw takes the x
 * range from the viewport when its size is above 0, or else from all points, and always takes the
 * y range from all points. It then lays out the title, five y labels and five x labels with grid
 * lines, and passes each series to drawSeries inside a clipped area. Touches go first to the
 * optional pinch detector, whose steps return through GraphScaleListener to scaleViewPort. When
 * scrolling is on, horizontal moves shift viewportStart instead. Both paths clamp the viewport
 * into the data with keepViewPortInData and then redraw.
 */
package com.brasarex.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.brasarex.graphview.compatible.ScaleGestureDetector;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A chart view: series of (x, y) points on a grid with axis labels, an optional legend and a
 * viewport that can be scrolled and pinched. Subclasses draw the points of each series.
 */
public abstract class GraphView extends View {
    /**
     * Padding in pixels around the graph area and between labels and grid; the legend uses half of
     * it as spacing.
     */
    private static final float BORDER = 20.0f;
    /**
     * The label spacing divides by this count minus 1, so 5 labels give four equal steps.
     */
    private static final int HORIZONTAL_LABELS = 5;
    private static final int VERTICAL_LABELS = 5;

    /**
     * One point of a series.
     */
    public static class GraphViewData {
        public final double valueX;
        public final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }
    }

    /**
     * The points of one line, its colour and the text the legend shows for it.
     */
    public static class GraphViewSeries {
        final String description;
        final int color;
        final GraphViewData[] values;

        /**
         * The Integer colour is unboxed to int here, so a null colour throws NullPointerException.
         */
        public GraphViewSeries(String description, Integer color, GraphViewData[] values) {
            this.description = description;
            this.color = color;
            this.values = values;
        }
    }

    /**
     * Where the legend sits at the right edge of the graph.
     */
    public enum LegendAlign {
        TOP
    }

    /**
     * Shared with subclasses, so each drawing step sets its own colour, text size and alignment,
     * because earlier settings carry over.
     */
    protected final Paint paint = new Paint();
    private final String title;
    private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    private int gridLineColor = Color.LTGRAY;
    private int axisColor = Color.DKGRAY;
    private int axisLabelColor = Color.BLACK;
    private float axisLabelSize = 12.0f;
    private boolean showLegend = false;
    private LegendAlign legendAlign = LegendAlign.TOP;
    private float legendWidth = 120.0f;
    // A viewport size of 0 shows all points.
    private double viewportStart = 0;
    /**
     * Width of the shown x range in data units; a scroll turns finger pixels into data units
     * through this size divided by the view width.
     */
    private double viewportSize = 0;
    private boolean scrollable = false;
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Touch x of the previous event, so each move adds only the distance since the last event.
     */
    private float lastTouchX;

    public GraphView(Context context, String title) {
        super(context);
        this.title = title;
    }

    public void addSeries(GraphViewSeries graphViewSeries) {
        series.add(graphViewSeries);
        invalidate();
    }

    public void setGridLineColor(int color) {
        gridLineColor = color;
    }

    public void setAxisColor(int color) {
        axisColor = color;
    }

    public void setAxisLabelColor(int color) {
        axisLabelColor = color;
    }

    public void setAxisLabelSize(float size) {
        axisLabelSize = size;
    }

    public void setUseAntialias(boolean antialias) {
        paint.setAntiAlias(antialias);
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setLegendAlign(LegendAlign align) {
        legendAlign = align;
    }

    public void setLegendWidth(float width) {
        legendWidth = width;
    }

    /**
     * Shows the x range from start to start + size.
     */
    public void setViewPort(double start, double size) {
        viewportStart = start;
        viewportSize = size;
        invalidate();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setScalable(boolean scalable) {
        scaleDetector = scalable ? new ScaleGestureDetector(getContext(), new GraphScaleListener(this)) : null;
    }

    /**
     * Plain number text, with at most two decimals and a point as separator.
     */
    protected String formatLabel(double value, boolean isValueX) {
        // Locale.US symbols keep the point as separator on every device, and "0.##" drops trailing
        // zeros: 72.456 becomes "72.46" and 3.0 becomes "3".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Draws one series inside the graph area; x runs from minX over diffX, y from minY over diffY.
     */
    protected abstract void drawSeries(Canvas canvas, GraphViewSeries graphViewSeries, float left, float top, float graphWidth, float graphHeight, double minX, double diffX, double minY, double diffY);

    /**
     * Scans every point of every series, starting from the opposite extreme; with no series it
     * returns 0.
     */
    private double getDataX(boolean max) {
        double x = max ? -Double.MAX_VALUE : Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewData d : s.values) {
                x = max ? Math.max(x, d.valueX) : Math.min(x, d.valueX);
            }
        }
        return series.isEmpty() ? 0 : x;
    }

    /**
     * The y range always covers all points, including those outside the viewport.
     */
    private double getDataY(boolean max) {
        double y = max ? -Double.MAX_VALUE : Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewData d : s.values) {
                y = max ? Math.max(y, d.valueY) : Math.min(y, d.valueY);
            }
        }
        return series.isEmpty() ? 0 : y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double minX = viewportSize > 0 ? viewportStart : getDataX(false);
        double maxX = viewportSize > 0 ? viewportStart + viewportSize : getDataX(true);
        double minY = getDataY(false);
        double maxY = getDataY(true);
        // A single x or y value still gets a range to spread the grid over.
        if (maxX <= minX) {
            // For example, one point at x = 5 gives the range 5 to 6.
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            // For example, all weights at 80 give 79 to 81, labelled 81, 80.5, 80, 79.5 and 79.
            minY -= 1;
            maxY += 1;
        }

        paint.setStrokeWidth(0);
        paint.setTextSize(axisLabelSize);
        String[] verticalLabels = new String[VERTICAL_LABELS];
        float labelWidth = 0;
        for (int i = 0; i < VERTICAL_LABELS; i++) {
            // Labels run from maxY at the top down to minY; the range 60 to 80 gives 80, 75, 70,
            // 65 and 60.
            verticalLabels[i] = formatLabel(maxY - i * (maxY - minY) / (VERTICAL_LABELS - 1), false);
            labelWidth = Math.max(labelWidth, paint.measureText(verticalLabels[i]));
        }
        // The left margin fits the widest y label, because the labels are right-aligned just left
        // of the graph.
        float left = labelWidth + BORDER;
        // A title takes one extra border plus one line of text at the top.
        float top = title.length() > 0 ? 2 * BORDER + axisLabelSize : BORDER;
        float graphWidth = getWidth() - left - BORDER;
        // The bottom keeps two borders plus one line of text for the x labels.
        float graphHeight = getHeight() - top - 2 * BORDER - axisLabelSize;

        if (title.length() > 0) {
            paint.setColor(axisLabelColor);
            paint.setTextAlign(Align.CENTER);
            canvas.drawText(title, left + graphWidth / 2, BORDER + axisLabelSize, paint);
        }

        // Horizontal grid lines with the y labels
        paint.setTextAlign(Align.RIGHT);
        for (int i = 0; i < VERTICAL_LABELS; i++) {
            float y = top + i * graphHeight / (VERTICAL_LABELS - 1);
            paint.setColor(gridLineColor);
            canvas.drawLine(left, y, left + graphWidth, y, paint);
            paint.setColor(axisLabelColor);
            // The offset of a third of the text size lowers the baseline so the label sits about
            // centred on its grid line.
            canvas.drawText(verticalLabels[i], left - BORDER / 4, y + axisLabelSize / 3, paint);
        }

        // Vertical grid lines with the x labels
        paint.setTextAlign(Align.CENTER);
        for (int i = 0; i < HORIZONTAL_LABELS; i++) {
            float x = left + i * graphWidth / (HORIZONTAL_LABELS - 1);
            paint.setColor(gridLineColor);
            canvas.drawLine(x, top, x, top + graphHeight, paint);
            paint.setColor(axisLabelColor);
            // The x labels are spread evenly over the range wherever the points lie, so 0 to 8
            // gives 0, 2, 4, 6 and 8.
            canvas.drawText(formatLabel(minX + i * (maxX - minX) / (HORIZONTAL_LABELS - 1), true), x, top + graphHeight + BORDER + axisLabelSize / 2, paint);
        }

        paint.setColor(axisColor);
        canvas.drawLine(left, top, left, top + graphHeight, paint);
        canvas.drawLine(left, top + graphHeight, left + graphWidth, top + graphHeight, paint);

        canvas.save();
        // The clip reaches one border above the graph so value text over the highest points still
        // shows, while points outside the viewport are cut off. The restore lifts the clip before
        // the legend is drawn.
        canvas.clipRect(left, top - BORDER, left + graphWidth, top + graphHeight);
        for (GraphViewSeries s : series) {
            // Ranges are passed as minimum and difference, so the subclass maps a value v to left
            // + (v - min) / diff * width.
            drawSeries(canvas, s, left, top, graphWidth, graphHeight, minX, maxX - minX, minY, maxY - minY);
        }
        canvas.restore();

        if (showLegend) {
            drawLegend(canvas, left + graphWidth, top);
        }
    }

    private void drawLegend(Canvas canvas, float right, float top) {
        float spacing = BORDER / 2;
        float shapeSize = axisLabelSize;
        float rowHeight = shapeSize + spacing;
        // One row per series plus spacing; two series at text size 12 give rows of 22 and a height
        // of 54.
        float legendHeight = series.size() * rowHeight + spacing;
        float legendLeft = right - legendWidth - spacing;
        float legendTop = top + spacing;

        // The legend sits on a translucent grey rounded box.
        paint.setARGB(180, 100, 100, 100);
        canvas.drawRoundRect(new RectF(legendLeft, legendTop, legendLeft + legendWidth, legendTop + legendHeight), 8, 8, paint);
        paint.setTextSize(axisLabelSize);
        paint.setTextAlign(Align.LEFT);
        for (int i = 0; i < series.size(); i++) {
            float rowTop = legendTop + spacing + i * rowHeight;
            paint.setColor(series.get(i).color);
            canvas.drawRect(legendLeft + spacing, rowTop, legendLeft + spacing + shapeSize, rowTop + shapeSize, paint);
            paint.setColor(Color.WHITE);
            // The text baseline is the bottom of the colour square, so the text sits beside it.
            canvas.drawText(series.get(i).description, legendLeft + 2 * spacing + shapeSize, rowTop + shapeSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleDetector != null) {
            // The detector sees every event first, and scrolling is skipped while a pinch is in
            // progress.
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress()) {
                return true;
            }
        }
        if (!scrollable) {
            // A view that does not scroll consumes touches only when pinching is on, so otherwise
            // they pass on.
            return scaleDetector != null;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A drag to the left moves the viewport towards the newer points.
            viewportStart += (lastTouchX - event.getX()) * viewportSize / getWidth();
            keepViewPortInData();
            invalidate();
        }
        // This is updated on every event, including the press, so the first move measures from
        // where the finger went down.
        lastTouchX = event.getX();
        return true;
    }

    /**
     * Pinch step: the viewport keeps its centre and shrinks by the scale factor. Without a
     * viewport all points show already and nothing changes.
     */
    boolean scaleViewPort(float scaleFactor) {
        if (viewportSize <= 0) {
            return false;
        }
        double center = viewportStart + viewportSize / 2;
        // The size is capped at the full data width, so zooming out stops once all points show:
        // size 10 at factor 0.5 would be 20, but data spanning 15 gives 15.
        viewportSize = Math.min(viewportSize / scaleFactor, getDataX(true) - getDataX(false));
        // The start is moved so the centre stays where it was before the step.
        viewportStart = center - viewportSize / 2;
        keepViewPortInData();
        invalidate();
        return true;
    }

    private void keepViewPortInData() {
        // Keeps the start between the smallest x and the largest x minus the size; when the size
        // exceeds the data span, the outer max wins and the start is the smallest x.
        viewportStart = Math.max(getDataX(false), Math.min(viewportStart, getDataX(true) - viewportSize));
    }
}
