package com.brasarex.dialogs;

import android.view.View;

// cancel or delete button listener
class DateValueCancelClickListener implements View.OnClickListener
{
	final DateValueDialog dialog;

	DateValueCancelClickListener(DateValueDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Add mode closes without calling the callback. Edit mode reports a delete with every
		// value null.
		if (!dialog.editing)
		{
			dialog.dismiss(); // cancel in add mode
			return;
		}
		// delete in edit mode
		dialog.callback.onDateValue(true, dialog.requestId, dialog.label, dialog.title, null, null,
				null);
		dialog.dismiss();
	}
}
