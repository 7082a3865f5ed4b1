package com.brasarex.managers;

import android.content.DialogInterface;
import android.database.Cursor;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

/**
 * This class represents the deletion listener
 * for dialogs launched from {@link ProfileActivity} activity.
 * 
 *
 */
class ProfileDeleteListener implements DialogInterface.OnClickListener
{
	/* Reference to view proxy */
	final ProfileActivity activity;

	/* Constructor that does basic init */
	ProfileDeleteListener(ProfileActivity activity)
	{
		this.activity = activity;
	}


	/* Invoked at action selection point */
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		/* Get identifier of the selected profile - parse to integer */
		int profileIdentifier = Integer.parseInt(this.activity.profileNameButton.getContentDescription().toString());
		/* We care to do only if deleting the one loaded */
		boolean deleteLoaded = (profileIdentifier == GymUtils.getCurrentProfile(this.activity.getBaseContext()).getProfileId())?
								true:false;

		// Nothing happens unless the selected profile is the one currently loaded.
		if (deleteLoaded)
		{
			// The current profile is moved to profile 0 before anything is deleted. Measurement
			// data is then removed on a background task, while the profile row is deleted at once
			// on this thread.
			String profileName = null;

			/* Find out name and set up defaults */
			Cursor cursor = this.activity.managedQuery(Database.profileUri, null,
				"profile_identifier == ?", new String[]{"0"}, null); 
			// Profile 0's name comes from its row. With no cursor or no row, the default name
			// string is used.
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					profileName = cursor.getString(cursor.getColumnIndex("name"));
				}
				else
				{
					profileName = this.activity.getString(R.string.profile_default_name);
				}
			}
			else
			{
				profileName = this.activity.getString(R.string.profile_default_name);
			}

			/* Load the default profile */
			GymUtils.saveCurrentProfile(this.activity.getBaseContext(), profileName, 0);

			/* Remove assorted measurements data */
			new ProfileDataDeleteTask(this.activity, Integer.toString(profileIdentifier)).execute();
			/* Delete profile and data from the database */
			this.activity.getContentResolver().delete(Database.profileUri,
				"profile_identifier == ?", new String[]{Integer.toString(profileIdentifier)});

			/* Update view */
			this.activity.refreshProfile();
		}
	}
}
