package com.brasarex.routine;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the routine description box. While a finger is on the box its parents are
 * asked not to take the touch, so a long description scrolls inside the box and not the screen.
 * The box still handles the touch itself.
 */
class BodyTouchListener implements View.OnTouchListener {
	final RoutineEdit owner;

	BodyTouchListener(RoutineEdit ownerLocal) {
		owner = ownerLocal;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		boolean down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		if (v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(down);
		}
		return false;
	}
}
