package com.brasarex.routine;

import android.view.View;

import com.brasarex.widget.quickaction.QuickActionPopup;

/***********************************************************
 * An item was selected from the timer value quick action grid.
 * Apply the selected value as the new countdown timer start time.
 ***********************************************************/
class LogValueSelectListener3 implements View.OnClickListener {
	private final String text;
	private final QuickActionPopup popup;
	final RoutineLog log;
	
	LogValueSelectListener3(RoutineLog log, String text, QuickActionPopup popup) {
		this.log = log;
		this.text = text;
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		/** Set the value of the countdown timer, then dismiss
		 *  the popup.
		 */
		log.timerDisplay.setText(text);
		// Only the displayed text changes here, and timerRestTime and timerStartTime keep their
		// values. The popup is dismissed after the text is set.
		popup.dismiss();
	}
}
