package com.brasarex.managers;

import android.content.DialogInterface;

/**
 * This class represents the cancellation dialog listener
 * for dialogs launch from {@link ProfileActivity} activity.
 * 
 *
 */
class ProfileCancelListener implements DialogInterface.OnClickListener
{
	/* Reference to parent */
	final ProfileActivity activity;

	/* Constructor that does basic init */
	ProfileCancelListener(ProfileActivity activity)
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
