/*
 * Configures the drag-sort list for a routine. Dragging starts from the handle and sorting is on.
 * Removal through a click-remove view starts disabled and is switched by toggleDeleteMode. The
 * class also keeps its own superset-mode flag, plus a superset id that the adapter allocates
 * lazily for a day; turning the mode off resets both. Floating views are built from the adapter's
 * row views, and onDragFloatView keeps the float below the upper rows while the top of the list is
 * visible.
 */
package com.brasarex.routine;

import android.graphics.Point;
import android.view.View;

import com.brasarex.R;
import com.brasarex.dslv.DragSortController;
import com.brasarex.dslv.DragSortListView;

// DRAG CONTROL
// drag control for drag-and-drop list
class RoutineDragController extends DragSortController {
    final RoutineDisplayDSLVv2 owner;

    private DragSortListView listView;
    private RoutineDayAdapter adapter;
    /**
     * This mode flag is set through toggleDragging and setDragging and is separate from the list's
     * own drag state.
     */
    private boolean dragging;
    private int draggedId;
    private String draggedText;

    public RoutineDragController(RoutineDisplayDSLVv2 activity, DragSortListView dslv, RoutineDayAdapter ad) {
        super(dslv);

        owner = activity;
        setDragHandleId(R.id.drag_handle);
        setSortEnabled(true);
        setDragInitMode(0);
        setRemoveMode(0);
        setClickRemoveId(R.id.iv_rtn_row_click_remove);
        setRemoveEnabled(false);
        listView = dslv;
        adapter = ad;
        dragging = false;
        draggedId = -1; // superset id, -1 until one is assigned
        draggedText = ""; // day the superset id belongs to
    }

    public void toggleDeleteMode() {
        // Passes setRemoveEnabled the negation of what isRemoveEnabled returns.
        if (isRemoveEnabled()) {
            setRemoveEnabled(false);
        } else {
            setRemoveEnabled(true);
        }
    }

    public void toggleDragging() {
        if (isDragging()) {
            setDragging(false);
            // Resetting draggedId to -1 makes the next getDraggedId call request a fresh id from
            // the adapter.
            draggedId = -1;
            draggedText = "";
        } else {
            setDragging(true);
        }
    }

    public boolean isDragging() {
        return this.dragging;
    }

    public void setDragging(boolean start) {
        this.dragging = start;
    }

    // assigns a superset id for the day on first use and keeps returning it
    public String getDraggedId(String day) {
        // The first call, say for day "Monday", asks the adapter for the next id, for example 4.
        // Later calls return "4" even for another day until toggleDragging ends the mode.
        if (draggedId == -1) {
            draggedId = adapter.nextSupersetId(day);
            draggedText = day;
        }

        return Integer.toString(draggedId);
    }

    public String getDraggedText() {
        return draggedText;
    }

    @Override
    public View onCreateFloatView(int position) {
        // A new row view is built (no convertView), so the list's own row is not reused as the
        // float.
        View v = adapter.getView(position, null, listView);
        v.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.drag_bg_handle));
        // 10000 is the highest drawable level, so the handle background is drawn at its full
        // level.
        v.getBackground().setLevel(10000);
        return v;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        // don't need to do anything here (e.g. MyAdapter.notifyDataSetChanged())
    }

    @Override
    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
        int first = listView.getFirstVisiblePosition();
        int lvDivHeight = listView.getDividerHeight();
        int upperBound;
        View sampleView;

        // Both branches sample the row at list position 1: child 1 when the top item is visible,
        // child 0 when position 1 is first. Once the first visible position is 2 or more, no clamp
        // applies.
        if (first == 0 || first == 1) {
            if (first == 0) {
                sampleView = listView.getChildAt(1);
            } else {
                sampleView = listView.getChildAt(0);
            }

            if (sampleView != null) {
                // Example: if that row's bottom is at y=120 and the divider is 2px, a float at
                // y=80 is moved to y=122.
                upperBound = sampleView.getBottom() + lvDivHeight;
                if (floatPoint.y < upperBound) {
                    // Don't allow floating View to go above
                    floatPoint.y = upperBound;
                }
            }
        }
    }
}
