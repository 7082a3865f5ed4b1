/*
 * Preference click listener that opens the ImageManager activity for a result; request code 900
 * identifies that result when it returns, and returning true marks the click handled.
 */
package com.brasarex;

import android.content.Intent;
import android.preference.Preference;

import com.brasarex.managers.ImageManager;

class PreferencesImageManagerClickListener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;

	PreferencesImageManagerClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	// open the image manager page
	public boolean onPreferenceClick(Preference preference) {
		preferences.startActivityForResult(new Intent(preferences, ImageManager.class), 900);
		return true;
	}

}
