package com.brasarex.managers;

import android.content.DialogInterface;

/**
 * This class represents the dismissal listener
 * for dialogs launched from {@link ProfileEdit} activity.
 * 
 *
 */
class EditDismissListener implements DialogInterface.OnClickListener
{
	/* Reference to an encompassing edit activity */
	final ProfileEdit editor;

	/* Constructor that does basic init */
	EditDismissListener(ProfileEdit editor)
	{
		this.editor = editor;
	}


	/* Invoked at action selection point */
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// No action here; choosing this button only lets the dialog close.
		;
	}
}
