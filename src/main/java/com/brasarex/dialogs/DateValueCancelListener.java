package com.brasarex.dialogs;

import android.content.DialogInterface;

// Placeholder for the negative (cancel,delete) button; its click handler is replaced after onCreate
class DateValueCancelListener implements DialogInterface.OnClickListener
{
	final DateValueDialog dialog;

	DateValueCancelListener(DateValueDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Empty: DateValueCancelClickListener, set on the button view in onCreate, handles both cancel
	 * and delete.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//Nothing
	}
}
