package com.brasarex.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place or removed. The touches are read by a
 * DragSortController (set as the list's OnTouchListener), which also builds the floating copy of
 * the dragged row. Drops go to the drop listener, removals to the remove listener.
 */
public class DragSortListView extends ListView {
    private DragSortListener dropListener;
    private DragSortListener removeListener;
    private DragSortController floatViewManager;
    private boolean dragEnabled = true;

    private View floatView;
    private int dragFrom = -1;
    private int hoverPosition = -1;
    private final Point floatPoint = new Point();
    private final Point touchPoint = new Point();
    private int grabOffsetY;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DragSortListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(DragSortListener listener) {
        removeListener = listener;
    }

    public void setFloatViewManager(DragSortController manager) {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragging() {
        return floatView != null;
    }

    /**
     * Takes up the row at position as a floating copy; y is the touch, whose distance from the
     * row's top is kept while the copy follows the finger.
     */
    public boolean startDrag(int position, int x, int y) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (!dragEnabled || floatViewManager == null || row == null || floatView != null) {
            return false;
        }
        floatView = floatViewManager.onCreateFloatView(position);
        if (floatView == null) {
            return false;
        }
        floatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
        dragFrom = position;
        hoverPosition = position;
        grabOffsetY = y - row.getTop();
        moveFloatView(x, y);
        return true;
    }

    /**
     * Moves the floating copy with the touch; the controller may correct its place.
     */
    public void dragTo(int x, int y) {
        if (floatView == null) {
            return;
        }
        moveFloatView(x, y);
        int position = positionAt(floatPoint.y + floatView.getHeight() / 2);
        if (position != hoverPosition && dropListener != null) {
            dropListener.drag(hoverPosition, position);
        }
        hoverPosition = position;
    }

    /**
     * Ends the drag; when drop is set, the row goes to the position under the floating copy's
     * middle.
     */
    public void stopDrag(boolean drop) {
        if (floatView == null) {
            return;
        }
        int to = positionAt(floatPoint.y + floatView.getHeight() / 2);
        View done = floatView;
        floatView = null;
        floatViewManager.onDestroyFloatView(done);
        invalidate();
        if (drop && dropListener != null) {
            dropListener.drop(dragFrom, to);
        }
        dragFrom = -1;
        hoverPosition = -1;
    }

    /**
     * Removes the row at position through the remove listener.
     */
    public void removeItem(int position) {
        if (removeListener != null) {
            removeListener.remove(position);
        }
    }

    private void moveFloatView(int x, int y) {
        floatPoint.set(0, y - grabOffsetY);
        touchPoint.set(x, y);
        floatViewManager.onDragFloatView(floatView, floatPoint, touchPoint);
        invalidate();
    }

    // The last shown row whose top is at or above y (dividers count with the row above).
    private int positionAt(int y) {
        int first = getFirstVisiblePosition();
        int position = first;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTop() <= y) {
                position = first + i;
            }
        }
        return Math.min(position, getCount() - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatPoint.x, floatPoint.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
