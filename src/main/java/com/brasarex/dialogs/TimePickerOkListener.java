/*
 * Positive button of TimePickerDialog: reads the current hour, minute and second items and reports
 * them to the dialog's callback.
 */
package com.brasarex.dialogs;

import android.view.View;

import com.brasarex.R;

import kankan.wheel.widget.WheelView;

// Positive button: passes the selected time to the callback
class TimePickerOkListener implements View.OnClickListener
{
	final TimePickerDialog dialog;

	TimePickerOkListener(TimePickerDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		WheelView hourWheel = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_hour);
		WheelView minuteWheel = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_min);
		WheelView secondWheel = (WheelView) dialog.contentView
				.findViewById(R.id.kankan_sec);

		// Values go out as the adapter's strings, not parsed numbers, so the receiver chooses how
		// to convert them.
		String hourStr = hourWheel.getViewAdapter().c(
				hourWheel.getCurrentItem());
		String minuteStr = minuteWheel.getViewAdapter().c(
				minuteWheel.getCurrentItem());
		String secondStr = secondWheel.getViewAdapter().c(
				secondWheel.getCurrentItem());

		// target and position are the values given to the dialog's constructor, returned so the
		// caller can place the result.
		dialog.callback.onTimeSet(dialog.target, dialog.position, hourStr,
				minuteStr, secondStr);
		// Needed because replacing the button's handler removed the default dismiss on click.
		dialog.dismiss();
	}
}
