/*
 * Drives the launcher activity BrasaRex under Robolectric. Each home button is clicked, and the
 * class of the activity it starts is compared with the screen expected. The feedback and about
 * actions are then checked. Last, the current routine button is tried first without a chosen
 * routine and then with one written to the default preferences. Robolectric only records each
 * started intent, so every check reads the next recorded one.
 */
package com.brasarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.brasarex.log.Log;
import com.brasarex.managers.ProfileActivity;
import com.brasarex.progress.Progress;
import com.brasarex.routine.RoutineDisplayDSLVv2;
import com.brasarex.routine.RoutineFolders;
import com.brasarex.tools.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * H1: the launcher activity opens the home screen; each home button opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private BrasaRex home;

	@Before
	public void start() {
		Db.awaitOpen();
		// setup runs the activity through create, start and resume, after the provider's database
		// exists.
		home = Robolectric.buildActivity(BrasaRex.class).setup().get();
	}

	/**
	 * Clicks the button, then runs what is queued on the main looper so that a posted start has
	 * happened. The next started intent is read and removed, so each call sees only its own click;
	 * null means the click started nothing.
	 */
	private Class<?> opened(int buttonId) {
		home.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(home).getNextStartedActivity();
		return next == null ? null : classOf(next);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			// Resolves the component's class by name; a name with no class on the test classpath
			// gives null and fails the equality check.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		// the first run offers the image download
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(HumanBody.class, opened(R.id.home_btn_exercises));
		assertEquals(RoutineFolders.class, opened(R.id.home_btn_routines));
		assertEquals(Log.class, opened(R.id.home_btn_log));
		assertEquals(Progress.class, opened(R.id.home_btn_progress));
		assertEquals(Tools.class, opened(R.id.home_btn_tools));
		assertEquals(ProfileActivity.class, opened(R.id.home_btn_profiles));
		assertEquals(Preferences.class, opened(R.id.home_btn_preferences));
		assertEquals(Help.class, opened(R.id.home_btn_help));

		// Called directly with a null view; the first recipient of the mail intent must equal the
		// app_contact_support string.
		home.onFeedbackClick(null);
		Intent mail = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(home.getString(R.string.app_contact_support), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		home.onAboutClick(null);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void currentRoutineNeedsOneChosen() {
		// With no current routine id stored, the click only shows the choose toast and starts
		// nothing.
		home.findViewById(R.id.home_btn_current_routine).performClick();
		assertEquals(home.getString(R.string.rtn_choose_current), ShadowToast.getTextOfLatestToast());

		// commit writes at once, so the click that follows reads the chosen id and name.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("current_routine_id", "1")
				.putString("current_routine_name", "Full Body Starter").commit();
		assertEquals(RoutineDisplayDSLVv2.class, opened(R.id.home_btn_current_routine));
	}
}
