/*
 * Routes list taps by row type: an exercise row is removed, linked into the dragged superset, or
 * opened, depending on the float controller's mode. Tapping the routine header toggles the
 * description's line limit, and day rows do nothing.
 */
package com.brasarex.routine;

import android.view.View;
import android.widget.AdapterView;

class RoutineItemClickListener2 implements AdapterView.OnItemClickListener {
	// Access the RoutineDisplayDSLVv2 class methods
	final RoutineDisplayDSLVv2 routine;

	RoutineItemClickListener2(final RoutineDisplayDSLVv2 routineLocal) {
		routine = routineLocal;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final RoutineItem rtnItem = (RoutineItem) parent
				.getItemAtPosition(position);
		switch (rtnItem.getType()) {
		case RoutineItem.ITEM:
			// Remove mode is checked first, so it wins if dragging is also on.
			if (routine.floatController.isRemoveEnabled()) {
				routine.adapter.remove(position);
			} 
			else if (routine.floatController.isDragging()) {
				routine.adapter.toggleSupersetAt(position);
			} 
			else {
				routine.openExerciseDetail(rtnItem);
			}
			break;
		case RoutineItem.HEADER:
			routine.adapter.toggleMaxLines();
			break;
		case RoutineItem.DAY:
			break;
		}

	}
}
