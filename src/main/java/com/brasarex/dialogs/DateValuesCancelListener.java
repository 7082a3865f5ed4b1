package com.brasarex.dialogs;

import android.content.DialogInterface;

// Placeholder for the negative button; its click handler is replaced after onCreate
class DateValuesCancelListener implements DialogInterface.OnClickListener
{
	final DateTwoValuesDialog dialog;

	DateValuesCancelListener(DateTwoValuesDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Empty: DeleteOrCancelListener, set on the button view in onCreate, handles both cancel and
	 * delete.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//Nothing
	}
}
