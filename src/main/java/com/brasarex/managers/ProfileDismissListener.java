package com.brasarex.managers;

import android.content.DialogInterface;

/**
 * This class represents the dismissal listener
 * for dialogs launch from {@link ProfileActivity} activity.
 * 
 *
 */
class ProfileDismissListener implements DialogInterface.OnClickListener
{
	/* Reference to view proxy */
	final ProfileActivity activity;

	/* Constructor that does basic init */
	ProfileDismissListener(ProfileActivity activity)
	{
		this.activity = activity;
	}


	/* Invoked at action selection point */
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// No action here; choosing this button only lets the dialog close.
		;
	}
}
