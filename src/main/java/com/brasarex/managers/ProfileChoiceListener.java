package com.brasarex.managers;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

import java.util.ArrayList;

/**
 * This class represents a listener for item choices
 * on profile selection dialog brought up by pressing the
 * name button within the {@link ProfileActivity} activity.
 * Its main role is to update the appearance of the name
 * button with the currently selected name and its profile
 * identifier.
 *
 */
class ProfileChoiceListener implements DialogInterface.OnClickListener
{
	/* Reference to view proxy */
	final ProfileActivity activity;

	/* Profile identifiers sets - names and identifiers */
	private final ArrayList names, ids;

	/* Constructor that does basic init */
	ProfileChoiceListener(ProfileActivity activity, ArrayList names, ArrayList ids)
	{
		// names and ids are parallel lists, so one index gives a profile's name and identifier.
		// onClick casts their items to String and Integer.
		this.activity = activity;
		this.names = names;
		this.ids = ids;
	}


	/* Invoked at item selection point */
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		/* Sanity check - it should work with matching
		 * input/output */
		if ((id >= this.names.size()) ||
			(id >= this.ids.size()))
		{
			/* SHould not hit this as it basically indicates
			 * the input parameters were incorrectly set upon
			 * constructing the list */
			GymUtils.showToast(activity, "Error, please report to developer: names " + this.names.toString() +
							" ids " + this.ids.toString() + " index " + id);
		}
		else
		{
			/* Save profile name and identifier */
			String pName  = (String)this.names.get(id);
			Integer pId = (Integer)this.ids.get(id);

			// The identifier is kept as the button's content description. The reset and delete
			// listeners read it back from there.
			activity.profileNameButton.setText(pName);
			/* Remember identifier into button */
			activity.profileNameButton.setContentDescription(Integer.toString(pId));

			/* Save current profile */
			GymUtils.saveCurrentProfile(activity.getBaseContext(), pName, pId.intValue());
		}

		// The dialog is closed on both the error path and the success path.
		dialog.cancel();
	}
}
