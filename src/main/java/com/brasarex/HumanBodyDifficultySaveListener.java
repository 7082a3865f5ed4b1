/*
 * Applies a choice from a single-choice difficulty dialog. The chosen label goes onto the
 * HumanBody difficulty button, and if the current profile's row is found, the default checkbox
 * decides whether filter_difficulty keeps the choice or is cleared. haveDifficultyFilter is set to
 * match the stored value.
 */
package com.brasarex;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;

class HumanBodyDifficultySaveListener implements DialogInterface.OnClickListener {
	
	final HumanBody humanBody;
	private final CharSequence [] filterItems;
	private final CheckBox defaultCheckBox;

	HumanBodyDifficultySaveListener(HumanBody humanBody, CharSequence [] filterItems, CheckBox defaultCheckBox) {
		this.humanBody = humanBody;
		this.filterItems = filterItems;
		this.defaultCheckBox = defaultCheckBox;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {

		/* user chose an item in the choose dialog list */
		humanBody.difficultyButton.setText(filterItems[whichButton]);

        /* also check to see that we should persist this */
		UserProfile oCurrentProfile = GymUtils.getCurrentProfile(humanBody.getBaseContext());
		Cursor c = null;
		// Any query failure, including a null profile, is swallowed and leaves c null, so the
		// profile update is skipped.
		try {
	        c = humanBody.managedQuery(Database.profileUri, new String [] { "_id" }, "profile_identifier == ?",
					new String [] { Integer.toString(oCurrentProfile.getProfileId())}, null);
		} catch (Exception e) { }
        // Only the first matching row is used; its _id is appended to the profile URI to address
        // that row for the update.
        if ((c != null) && (c.moveToFirst())) {
			int idxId = c.getColumnIndex("_id");
			Uri profileUri = ContentUris.withAppendedId(Database.profileUri, c.getInt(idxId));
			ContentValues profileValues = new ContentValues();
			// A checked box saves the choice as a lasting filter; unchecked stores an empty
			// string, so any earlier saved filter is cleared.
			if (defaultCheckBox.isChecked()) {
				profileValues.put("filter_difficulty", filterItems[whichButton].toString());
				humanBody.haveDifficultyFilter = true;
			} else {
				profileValues.put("filter_difficulty", "");
				humanBody.haveDifficultyFilter = false;
			}
			humanBody.getContentResolver().update(profileUri, profileValues, null, null);			
        }
		// Runs whether or not a profile row was found; an exception from update would skip it.
		dialog.cancel();
	}

}
