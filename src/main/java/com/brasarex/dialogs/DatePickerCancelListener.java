package com.brasarex.dialogs;

import android.content.DialogInterface;

// Cancel button, default impl dialog automatically dismisses
class DatePickerCancelListener implements DialogInterface.OnClickListener
{
	final DatePickerDialog2 dialog;

	DatePickerCancelListener(DatePickerDialog2 dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Returning without action still closes the dialog, since this button keeps AlertDialog's own
	 * click handling.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//Nothing
	}
}
