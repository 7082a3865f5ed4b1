package com.brasarex.routine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.R;

class RoutineDayLongClickListener implements View.OnLongClickListener{

	// Access the RoutineDisplayDSLVv2 class methods
	final RoutineDisplayDSLVv2 routine;
	
	/**
	 * Creates a RoutineDayLongClickListener instance.
	 * 
	 * @param routineLocal	A reference to the RoutineDisplayDSLVv2 class
	 */
	RoutineDayLongClickListener(final RoutineDisplayDSLVv2 routineLocal) {
		routine = routineLocal;
	}
	
	@Override
	public boolean onLongClick(View row) {
		// The long-pressed view is the display label. Its parent holds the hidden actual day name,
		// which is the key the adapter uses to find a day's list.
		LinearLayout main = (LinearLayout) row.getParent();
		TextView dayOfWeek = (TextView) main.findViewById(R.id.tv_rtday_row_dayofweek_actual);
		String dayName = dayOfWeek.getText().toString();
		routine.onDayHeaderClick(dayName);
		return true;
	}

}
