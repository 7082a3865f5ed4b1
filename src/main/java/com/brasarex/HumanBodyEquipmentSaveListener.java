/*
 * Turns the checked equipment items into a label for the HumanBody equipment button and can save
 * them to the current profile's filter_equipment column. Entry 0 of the checked array is never
 * read, so counts are compared with filterItems.length - 1. The checkbox decides whether the value
 * is saved or cleared.
 */
package com.brasarex;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;

class HumanBodyEquipmentSaveListener implements DialogInterface.OnClickListener {
	
	final HumanBody humanBody;
	private final boolean [] mFilterItemsChecked;
	private final CharSequence [] filterItems;
	private final CheckBox defaultCheckBox;

	HumanBodyEquipmentSaveListener(HumanBody humanBody, boolean [] mFilterItemsChecked,
			CharSequence [] filterItems, CheckBox defaultCheckBox) {
		this.humanBody = humanBody;
		this.mFilterItemsChecked = mFilterItemsChecked;
		this.filterItems = filterItems;
		this.defaultCheckBox = defaultCheckBox;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		
		/* user clicked save on filter equipment dialog */
		String strChecked = "";
		int iNumChecked = 0;
		// Joins the checked item names from index 1 on, each followed by a comma; for example
		// items 1 and 3 named A and C give "A,C,".
		for (int iIndex = 1; iIndex < mFilterItemsChecked.length; iIndex++) {
			if (mFilterItemsChecked[iIndex]) {
				strChecked = strChecked + filterItems[iIndex].toString() + ",";
				iNumChecked++;
			}
		}
		// Drops the trailing comma, so "A,C," becomes "A,C"; this is skipped when nothing is
		// checked, so substring never gets a negative end.
		if (iNumChecked > 0) {
			strChecked = strChecked.substring(0, strChecked.length() - 1);
		}
		// Four cases: all items from index 1 checked stores the all-equipment label, none stores
		// the body label, one stores its own name, and several keep the joined list while the
		// button shows a multiple label and carries the list as its content description.
		if (iNumChecked == filterItems.length-1) {
			// set all
			humanBody.equipmentButton.setText(humanBody.getString(R.string.equipment_all));
			strChecked = humanBody.getString(R.string.equipment_all);
		} else if (iNumChecked == 0) {
			// set none
			humanBody.equipmentButton.setText(humanBody.getString(R.string.equipment_body));
			strChecked = humanBody.getString(R.string.equipment_body);
		} else if (iNumChecked == 1) {
			// set one
			humanBody.equipmentButton.setText(strChecked);
		} else {
			// set some
			humanBody.equipmentButton.setText(humanBody.getString(R.string.equipment_multiple));
			humanBody.equipmentButton.setContentDescription(strChecked);
		}
		
		UserProfile oCurrentProfile = GymUtils.getCurrentProfile(humanBody.getBaseContext());
		
		Cursor c = null;
		// A failed query, including a null profile, is swallowed and leaves c null, so nothing is
		// saved.
		try {
	        c = humanBody.managedQuery(Database.profileUri, new String [] { "_id" }, "profile_identifier == ?",
					new String [] { Integer.toString(oCurrentProfile.getProfileId())}, null);
		} catch (Exception e) { }
        if ((c != null) && (c.moveToFirst())) {
			int idxId = c.getColumnIndex("_id");
			Uri profileUri = ContentUris.withAppendedId(Database.profileUri, c.getInt(idxId));
			ContentValues profileValues = new ContentValues();
			// Only a checked default box keeps strChecked as the saved filter; otherwise the
			// column is set to empty and haveEquipmentFilter becomes false.
			if (defaultCheckBox.isChecked()) {
				profileValues.put("filter_equipment", strChecked);
				humanBody.haveEquipmentFilter = true;
			} else {
				profileValues.put("filter_equipment", "");
				humanBody.haveEquipmentFilter = false;
			}
			humanBody.getContentResolver().update(profileUri, profileValues, null, null);			
        }
		
		// The dialog is cancelled whether or not the profile row was found.
		dialog.cancel();
	
	}
	
}
