/*
 * Callback for TimePickerDialog, called with the time fields as strings plus the target view and
 * position.
 */
package com.brasarex.dialogs;

import android.view.View;

public interface TimeSetListener
{
	public void onTimeSet(View target, int position, String hourStr,
			String minuteStr, String secondStr);
}
