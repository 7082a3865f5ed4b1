/*
 * Negative button of DateTwoValuesDialog: cancel in add mode, delete in edit mode.
 */
package com.brasarex.dialogs;

import android.view.View;

class DeleteOrCancelListener implements View.OnClickListener
{
	final DateTwoValuesDialog dialog;

	DeleteOrCancelListener(DateTwoValuesDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Cancel reports nothing to the listener; delete sends isDeleted true with all values
		// null.
		if (!dialog.editing)
		{
			dialog.dismiss(); // cancel in add mode
			return;
		}
		// delete in edit mode
		dialog.listener.onResult(true, dialog.dialogId, null, null, null, null);
		dialog.dismiss();
	}
}
