package com.brasarex.dialogs;

import android.content.DialogInterface;

// Placeholder for the positive (ok,save) button; its click handler is replaced after onCreate
class DateValueConfirmListener implements DialogInterface.OnClickListener
{
	final DateValueDialog dialog;

	DateValueConfirmListener(DateValueDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Empty: DateValueSaveClickListener, set on the button view in onCreate, handles the click.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//nothing
	}
}
