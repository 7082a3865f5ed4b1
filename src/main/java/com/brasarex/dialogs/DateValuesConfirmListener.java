package com.brasarex.dialogs;

import android.content.DialogInterface;

// Placeholder for the positive button; its click handler is replaced after onCreate
class DateValuesConfirmListener implements DialogInterface.OnClickListener
{
	final DateTwoValuesDialog dialog;

	DateValuesConfirmListener(DateTwoValuesDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Empty: SaveListener, set on the button view in onCreate, handles the click and decides when
	 * to dismiss.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// nothing
	}
}
