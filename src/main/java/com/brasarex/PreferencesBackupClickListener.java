/*
 * Preference click listener that opens the BackupManager activity for a result; request code 901
 * identifies that result when it returns, and returning true marks the click handled.
 */
package com.brasarex;

import android.content.Intent;
import android.preference.Preference;

import com.brasarex.managers.BackupManager;

class PreferencesBackupClickListener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;

	PreferencesBackupClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	// open the backup manager page
	public boolean onPreferenceClick(Preference preference) {
		preferences.startActivityForResult(new Intent(preferences, BackupManager.class), 901);
		return true;
	}

}
