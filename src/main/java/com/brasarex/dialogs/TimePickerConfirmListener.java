package com.brasarex.dialogs;

import android.content.DialogInterface;

// Placeholder for the positive button; its click handler is replaced after onCreate
class TimePickerConfirmListener implements DialogInterface.OnClickListener
{
	final TimePickerDialog dialog;

	TimePickerConfirmListener(TimePickerDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Empty: the button's own view listener, set in TimePickerDialog.onCreate, handles the click
	 * instead.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
