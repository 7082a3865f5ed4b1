/*
 * Robolectric tests for the profile screens. ProfileActivity starts ProfileEdit by intent, and the
 * helpers build the editor from that captured intent, then hand its result code and intent back to
 * ProfileActivity with receiveResult. Outcomes are checked by querying the content provider
 * directly through the profile and benchmark URIs. The first test expects the default profile to
 * have id "0" and a newly created one to get "1".
 */
package com.brasarex.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * M1: a profile is created, loaded, edited (birthday, gender, height), cleared and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * The screen under test, rebuilt before each test.
	 */
	private ProfileActivity profiles;

	@Before
	public void openProfiles() throws InterruptedException {
		// Waits for the database to open before any activity reads from it.
		com.brasarex.Db.awaitOpen();
		profiles = Robolectric.buildActivity(ProfileActivity.class).setup().get();
	}

	/**
	 * Returns identifier, birthday, gender and future2 for the first profile with this name, or
	 * null if there is none. The tests index the array in this column order.
	 */
	private String[] profileRow(String name) {
		Cursor c = profiles.getContentResolver().query(Database.profileUri, null, "name == ?", new String[] { name }, null);
		String[] row = null;
		if (c.moveToFirst()) {
			row = new String[] { c.getString(c.getColumnIndex("profile_identifier")), c.getString(c.getColumnIndex("birthday")),
					c.getString(c.getColumnIndex("gender")), c.getString(c.getColumnIndex("future2")) };
		}
		c.close();
		return row;
	}

	/**
	 * Counts the rows for one profile identifier in the given table, closing the cursor before
	 * returning.
	 */
	private int count(Uri uri, String profileId) {
		Cursor c = profiles.getContentResolver().query(uri, null, "profile_identifier == ?", new String[] { profileId }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/* Clicks the profiles button, runs ProfileEdit with the intent it starts and hands its result back */
	private ProfileEdit edit(int buttonId) {
		profiles.findViewById(buttonId).performClick();
		Intent intent = shadowOf(profiles).getNextStartedActivity();
		return Robolectric.buildActivity(ProfileEdit.class, intent).setup().get();
	}

	/**
	 * The confirm click sets the editor's result. Passing the editor's starting intent lets
	 * Robolectric match it to the request ProfileActivity made.
	 */
	private void confirm(ProfileEdit editor) {
		editor.findViewById(R.id.btn_edit_profile_confirm).performClick();
		shadowOf(profiles).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private void clickDialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		// Dialog button handlers may post work, so the main looper is drained before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void createSwitchEditClearAndDelete() throws InterruptedException {
		ProfileEdit editor = edit(R.id.profile_button_new_profile);
		((EditText) editor.findViewById(R.id.et_profile_name_value)).setText("Anna");
		confirm(editor);
		assertEquals("1", profileRow("Anna")[0]);
		// Creating a profile is expected to copy five benchmark rows for the new id.
		assertEquals(5, count(Database.progressBenchmarkUri, "1"));

		profiles.findViewById(R.id.profile_spinner_name).performClick();
		// Picks the second entry of the profile chooser, which the next asserts expect to be Anna
		// with id 1.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, GymUtils.getCurrentProfile(profiles).getProfileId());
		assertEquals("Anna", ((Button) profiles.findViewById(R.id.profile_spinner_name)).getText().toString());

		editor = edit(R.id.profile_button_edit_profile);
		editor.findViewById(R.id.edit_profile_birthday_spinner).performClick();
		// The wheels work by position. Year 1990-1900 = 90, month position 4 and day position 20
		// are stored as "1990-05-21", so month and day positions are one less than the calendar
		// values.
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) picker.findViewById(R.id.kankan_progress_year)).setCurrentItem(1990 - 1900);
		((WheelView) picker.findViewById(R.id.kankan_progress_month)).setCurrentItem(4);
		((WheelView) picker.findViewById(R.id.kankan_progress_day)).setCurrentItem(20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		editor.findViewById(R.id.edit_profile_gender_spinner).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((EditText) editor.findViewById(R.id.et_profile_height_major)).setText("5");
		((EditText) editor.findViewById(R.id.et_profile_height_minor)).setText("10");
		confirm(editor);
		String[] row = profileRow("Anna");
		assertEquals("1990-05-21", row[1]);
		// Gender item 1 is stored as the string "Female".
		assertEquals("Female", row[2]);
		// future2 holds the height in one number: 5 ft 10 in becomes 5*12+10 = 70.
		assertEquals("70", row[3]);

		// Remembers the default profile's benchmark count, so the test can show that clearing
		// profile 1 leaves profile 0 untouched.
		int defaultBenchmarks = count(Database.progressBenchmarkUri, "0");
		profiles.findViewById(R.id.profile_button_clear_profile).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Clearing finishes in the background. The loop polls up to 100 times, 20 ms apart (about
		// 2 s), draining the main looper each time, and stops early once profile 1 has no
		// benchmarks.
		for (int i = 0; i < 100 && count(Database.progressBenchmarkUri, "1") > 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, count(Database.progressBenchmarkUri, "1"));
		assertEquals(defaultBenchmarks, count(Database.progressBenchmarkUri, "0"));
		// Clearing removes the profile's data but keeps its profile row.
		assertEquals("1", profileRow("Anna")[0]);

		profiles.findViewById(R.id.profile_button_delete_profile).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertNull(profileRow("Anna"));
		// After deletion the current profile falls back to the default id 0.
		assertEquals(0, GymUtils.getCurrentProfile(profiles).getProfileId());
	}

	@Test
	public void namesAreCheckedAndTheDefaultProfileStays() {
		ProfileEdit editor = edit(R.id.profile_button_new_profile);
		// Confirming with an empty name is refused with the empty-name toast.
		editor.findViewById(R.id.btn_edit_profile_confirm).performClick();
		assertEquals(profiles.getString(R.string.profile_err_empty_profile_name), ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.et_profile_name_value)).setText(profiles.getString(R.string.profile_default_name));
		// The default profile's own name counts as an existing name.
		editor.findViewById(R.id.btn_edit_profile_confirm).performClick();
		assertEquals(profiles.getString(R.string.profile_err_existing_profile_name), ShadowToast.getTextOfLatestToast());

		profiles.findViewById(R.id.profile_button_delete_profile).performClick();
		// Deleting while the default profile is current only shows a warning, and its row with id
		// "0" remains.
		assertEquals(profiles.getString(R.string.profile_delete_default_warning), ShadowToast.getTextOfLatestToast());
		assertEquals("0", profileRow(profiles.getString(R.string.profile_default_name))[0]);
	}
}
