package com.brasarex.managers;

import com.brasarex.GymUtils;
import com.brasarex.dialogs.DateSetListener;

/**
 * This class represents a listener receiving the date
 * picked in dialogs launched from {@link ProfileEdit}
 * activity and showing it on the birthday button.
 *
 */
class ProfileEditValueListener implements DateSetListener
{
	/* Reference to an encompassing edit activity */
	final ProfileEdit editor;

	/* Constructor that does basic init */
	ProfileEditValueListener(ProfileEdit editor)
	{
		// The picked date is shown as given on the birthday button, with formatting left to
		// GymUtils.formatDate.
		this.editor = editor;
	}


	/* Invoked at value set point */
	@Override
	public void onDateSet(int year, int month, int day)
	{
		/* Save formatted date and shut up */
		this.editor.birthdayButton.setText(GymUtils.formatDate(year, month, day));
	}
}
