package com.brasarex.dslv;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reads the touches on a DragSortListView: a press on a row's drag handle takes the row up, the
 * move carries it and the release drops it; a tap on a row's remove view removes the row while
 * removing is on. Subclasses build the floating copy (onCreateFloatView), follow it
 * (onDragFloatView) and let it go (onDestroyFloatView).
 * Drag start mode 0 starts on press; remove mode 0 removes on tap.
 */
public class DragSortController implements View.OnTouchListener {
    private final DragSortListView listView;
    private int dragHandleId;
    private int clickRemoveId;
    private boolean sortEnabled = true;
    private boolean removeEnabled;
    private int dragInitMode;
    private int removeMode;
    private int removePosition = -1;

    public DragSortController(DragSortListView dslv) {
        listView = dslv;
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setClickRemoveId(int id) {
        clickRemoveId = id;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public boolean isRemoveEnabled() {
        return removeEnabled;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    public void setRemoveMode(int mode) {
        removeMode = mode;
    }

    /**
     * Builds the floating copy of the row at position.
     */
    public View onCreateFloatView(int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    public void onDestroyFloatView(View floatView) {
    }

    /**
     * Called as the floating copy moves; floatPoint (its top left) may be changed.
     */
    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN: {
            int position = listView.pointToPosition(x, y);
            if (position == DragSortListView.INVALID_POSITION) {
                return false;
            }
            View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
            if (removeEnabled && removeMode == 0 && isOn(row, clickRemoveId, x, y)) {
                removePosition = position;
                return true;
            }
            if (sortEnabled && dragInitMode == 0 && isOn(row, dragHandleId, x, y)) {
                return listView.startDrag(position, x, y);
            }
            return false;
        }
        case MotionEvent.ACTION_MOVE:
            if (listView.isDragging()) {
                listView.dragTo(x, y);
                return true;
            }
            return removePosition != -1;
        case MotionEvent.ACTION_UP:
            if (listView.isDragging()) {
                listView.stopDrag(true);
                return true;
            }
            if (removePosition != -1) {
                int position = removePosition;
                removePosition = -1;
                if (listView.pointToPosition(x, y) == position) {
                    listView.removeItem(position);
                }
                return true;
            }
            return false;
        case MotionEvent.ACTION_CANCEL:
            listView.stopDrag(false);
            removePosition = -1;
            return false;
        default:
            return listView.isDragging();
        }
    }

    // true when (x, y), in list coordinates, falls on the shown child of row with the given id
    private boolean isOn(View row, int id, int x, int y) {
        View target = row == null ? null : row.findViewById(id);
        if (target == null || !target.isShown()) {
            return false;
        }
        int left = 0;
        int top = 0;
        for (View p = target; p != listView && p != null; p = (View)p.getParent()) {
            left += p.getLeft();
            top += p.getTop();
        }
        return x >= left && x < left + target.getWidth() && y >= top && y < top + target.getHeight();
    }
}
