package com.brasarex.dialogs;

import android.content.DialogInterface;

// Cancel button listener: with default impl dialog is automatically dismissed
class TimePickerCancelListener implements DialogInterface.OnClickListener
{
	final TimePickerDialog dialog;

	TimePickerCancelListener(TimePickerDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Returning without action still closes the dialog, since this button keeps AlertDialog's own
	 * click handling.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		//Nothing
	}
}
