/*
 * Robolectric tests that use the Preferences screen the way a user would. One test clicks list
 * entries, found by their string-resource keys, and checks which activity each click starts. The
 * other stores a custom timer value, presses Back and checks the toast, the stored value and that
 * the screen finishes. Each test builds its own activity with setup(), so no state passes between
 * them.
 */
package com.brasarex.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brasarex.Preferences;
import com.brasarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * M5: Preferences opens from R.layout.preferences; its entries open the managers; a bad custom
 * timer value is reset with the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * Finds the list row whose Preference key equals the resource string for keyId, clicks it and
	 * returns the class of the intent that click started. It returns null when no row matches or
	 * nothing was started, so the caller's assertEquals fails instead of throwing.
	 */
	private Class<?> open(Preferences prefs, int keyId) {
		ListView list = prefs.getListView();
		ListAdapter adapter = list.getAdapter();
		String key = prefs.getString(keyId);
		// The instanceof check skips adapter items that are not Preference objects, and only the
		// first matching row is clicked.
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
				list.performItemClick(null, i, i);
				// getNextStartedActivity takes the oldest recorded intent off the shadow's queue,
				// so each lookup consumes one started activity.
				Intent next = shadowOf(prefs).getNextStartedActivity();
				return next == null ? null : shadowOf(next).getIntentClass();
			}
		}
		return null;
	}

	@Test
	public void entriesOpenTheManagers() {
		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		assertEquals(ImageManager.class, open(prefs, R.string.prefs_general_category_image_manager_key));
		assertEquals(BackupManager.class, open(prefs, R.string.prefs_general_category_database_manager_key));
		assertEquals(EquipmentManager.class, open(prefs, R.string.prefs_misc_category_customequip_key));
	}

	@Test
	public void outOfRangeTimerIsResetOnLeaving() {
		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(prefs);
		String key = prefs.getString(R.string.prefs_log_category_customtimer_key);
		// commit() writes at once, so the value is stored before Back triggers the check. The test
		// expects "1000" to be rejected.
		sp.edit().putString(key, "1000").commit();
		prefs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Runs anything posted to the main looper during the Back handling, so the toast and any
		// saves happen before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(prefs.getString(R.string.routine_log_err_timer_setting_bad), ShadowToast.getTextOfLatestToast());
		// Reads back through the same SharedPreferences and expects the bad value replaced by the
		// default resource string.
		assertEquals(prefs.getString(R.string.prefs_log_category_customtimer_default), sp.getString(key, null));
		assertTrue(prefs.isFinishing());
	}
}
