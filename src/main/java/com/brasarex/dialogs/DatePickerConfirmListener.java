package com.brasarex.dialogs;

import android.content.DialogInterface;

// Placeholder for the positive button; its click handler is replaced after onCreate
class DatePickerConfirmListener implements DialogInterface.OnClickListener
{
	final DatePickerDialog2 dialog;

	DatePickerConfirmListener(DatePickerDialog2 dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Empty: DatePickerOkListener, set on the button view, handles the click and dismisses only
	 * for an accepted date.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
