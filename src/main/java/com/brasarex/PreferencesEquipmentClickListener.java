/*
 * Preference click listener that opens the EquipmentManager activity for a result; request code
 * 902 identifies that result when it returns, and returning true marks the click handled.
 */
package com.brasarex;

import android.content.Intent;
import android.preference.Preference;

import com.brasarex.managers.EquipmentManager;

class PreferencesEquipmentClickListener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;

	PreferencesEquipmentClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	// open the equipment manager page
	public boolean onPreferenceClick(Preference preference) {
		preferences.startActivityForResult(new Intent(preferences, EquipmentManager.class), 902);
		return true;
	}

}
