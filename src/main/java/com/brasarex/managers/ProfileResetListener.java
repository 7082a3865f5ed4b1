package com.brasarex.managers;

import android.content.DialogInterface;

/**
 * This class represents the reset listener
 * for dialogs launch from {@link ProfileActivity} activity.
 * Its main role is to initiate the database operation cleanly
 * emptying out profile related data.
 * 
 *
 */
class ProfileResetListener implements DialogInterface.OnClickListener
{
	/* Reference to view proxy */
	final ProfileActivity activity;

	/* Constructor that does basic init */
	ProfileResetListener(ProfileActivity activity)
	{
		// The activity's name button holds the chosen profile's identifier in its content
		// description. Reset deletes only that profile's data on a background task, and the
		// profile row stays.
		this.activity = activity;
	}


	/* Invoked at action selection point */
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		/* Get identifier of the selected profile */
		String profileIdentifier = this.activity.profileNameButton.getContentDescription().toString();

		/* Delete profile data */
		new ProfileDataDeleteTask(this.activity, profileIdentifier).execute();
	}
}
