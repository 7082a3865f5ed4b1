package com.brasarex.managers;

import android.content.DialogInterface;

/**
 * This class represents a listener for item choice
 * dialogs launched from {@link ProfileEdit} activity.
 * It puts the chosen item onto the gender button.
 *
 */
class ProfileEditItemListener implements DialogInterface.OnClickListener
{
	/* Reference to an encompassing edit activity */
	final ProfileEdit editor;
	/* Selectable items */
	private final CharSequence[] items;

	/* Constructor that does basic init */
	ProfileEditItemListener(ProfileEdit editor, CharSequence[] items)
	{
		// items must be the array the dialog shows, since onClick indexes it by the chosen
		// position without a bounds check.
		this.editor = editor;
		this.items = items;
	}


	/* Invoked at item selection point */
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		/* Save item and shut up */
		this.editor.genderButton.setText(this.items[id]);
		// The dialog is closed once an item is chosen.
		dialog.cancel();
	}
}
