/*
 * Drives the routine screens end to end under Robolectric, starting each one from the intent that
 * the previous click recorded, the way a user would reach it from the home screen. Before each
 * test, startHome builds the home activity, runs AsyncTasks inline and waits for a preference
 * flag, so later clicks and queries see finished work. Tests seed rows straight into the content
 * provider through db and check results with count, query and order. After every action, settle
 * advances the main looper 500 ms so delayed posts and reloads run before anything is asserted.
 * Rows are found by their visible text, and dialogs are answered through ShadowAlertDialog.
 */
package com.brasarex.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brasarex.BrasaRex;
import com.brasarex.Database;
import com.brasarex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Jobs R1-R4: routine folders, routines, a routine's days and logging a routine day, driven through
 * the screens the way the home screen starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutineJobsTest {
	/**
	 * Rebuilt before every test. Screens are built from the intents it starts, and its content
	 * resolver (db) carries every seed and check.
	 */
	private BrasaRex home;
	private ContentResolver db;

	@Before
	public void startHome() throws Exception {
		com.brasarex.Db.awaitOpen();
		// Runs every AsyncTask on the thread that starts it, so background loads and saves finish
		// inside the click that triggers them and the next assertion sees their result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		home = Robolectric.buildActivity(BrasaRex.class).setup().get();
		db = home.getContentResolver();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
		// Polls at most 200 times, 10 ms apart and idling the main looper each time, until the
		// app_image_arch_name preference reads true. That bounds the wait at roughly 2 s of sleep,
		// and the loop ends without failing if the flag never turns true.
		for (int i = 0; i < 200 && !prefs.getBoolean(home.getString(R.string.app_image_arch_name), false); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	@Test
	public void r1FoldersCreateRenameDelete() {
		home.findViewById(R.id.home_btn_routines).performClick();
		RoutineFolders folders = Robolectric.buildActivity(RoutineFolders.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The folders that already exist before the test adds any. Later checks compare against
		// this number, so the test does not depend on how many built-in folders there are.
		int builtIn = count(Database.routineFoldersUri, null);

		// an empty name creates nothing
		folders.findViewById(R.id.btn_rtn_folder_add).performClick();
		answer("");
		assertEquals(builtIn, count(Database.routineFoldersUri, null));
		folders.findViewById(R.id.btn_rtn_folder_add).performClick();
		answer("Legs");
		// The routine inserted further down uses custom "101" to land in this folder.
		assertEquals(1, count(Database.routineFoldersUri, "name == 'Legs' AND identifier == 101"));
		folders.findViewById(R.id.btn_rtn_folder_add).performClick();
		// A second folder with the same name is refused with a toast.
		answer("Legs");
		assertEquals(folders.getString(R.string.rtn_folder_new_exists), ShadowToast.getTextOfLatestToast());

		// built-in folders are neither renamed nor deleted
		folderAction(folders, folders.getString(R.string.rtn_folder_favorite), 0);
		assertEquals(folders.getString(R.string.rtn_folder_err_edit_builtin), ShadowToast.getTextOfLatestToast());
		folderAction(folders, folders.getString(R.string.rtn_folder_builtin), 1);
		assertEquals(folders.getString(R.string.rtn_folder_err_delete_builtin), ShadowToast.getTextOfLatestToast());

		folderAction(folders, "Legs", 0);
		answer("Leg day");
		assertEquals(1, count(Database.routineFoldersUri, "name == 'Leg day'"));

		// the folder goes with its routines and their exercises
		insertRoutine("Squats", "101", 0);
		insertExercise("Squats", "Squat", "Monday", "Quadriceps", 1);
		// The routine was written straight to the provider, so the list is reloaded before the
		// delete is attempted.
		folders.loadFolders();
		settle();
		folderAction(folders, "Leg day", 1);
		// Deleting a folder waits for the confirmation dialog.
		confirm();
		assertEquals(builtIn, count(Database.routineFoldersUri, null));
		assertEquals(0, count(Database.routinesUri, "title_routine == 'Squats'"));
		assertEquals(0, count(Database.routineExercisesUri, "title_routine == 'Squats'"));
	}

	@Test
	public void r2RoutinesCreateEditCopyFavouriteMoveCurrentDelete() {
		RoutineList list = openFolder(1);
		list.findViewById(R.id.btn_rtn_list_add).performClick();
		Intent editIntent = shadowOf(list).getNextStartedActivity();
		RoutineEdit edit = Robolectric.buildActivity(RoutineEdit.class, editIntent).setup().get();
		edit.findViewById(R.id.btn_rtn_edit_confirm).performClick();
		// Confirming with an empty title only toasts and saves nothing.
		assertEquals(edit.getString(R.string.err_empty_routine_name), ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.txt_add_routine_title)).setText("Plan");
		((EditText) edit.findViewById(R.id.txt_add_routine_body)).setText("Line one\nline two");
		((Spinner) edit.findViewById(R.id.button_add_routine_difficulty)).setSelection(1);
		edit.findViewById(R.id.check_box_rtedit_monday).performClick();
		((EditText) edit.findViewById(R.id.et_rtedit_monday)).setText("Push");
		edit.findViewById(R.id.btn_rtn_edit_confirm).performClick();
		Cursor c = query(Database.routinesUri, "title_routine == 'Plan'");
		// Line breaks in the description are stored as <br>.
		assertEquals("Line one<br>line two", c.getString(c.getColumnIndex("description")));
		assertEquals("Advanced", c.getString(c.getColumnIndex("difficulty")));
		assertEquals("yes", c.getString(c.getColumnIndex("custom")));
		// A day column holds that day's exercise count. A checked day with no exercises is -1 and
		// an unchecked day is 0, the same encoding that r3 later sees grow to 3.
		assertEquals(-1, c.getInt(c.getColumnIndex("monday")));
		assertEquals("Push", c.getString(c.getColumnIndex("monday_name")));
		assertEquals(0, c.getInt(c.getColumnIndex("tuesday")));
		String id = c.getString(c.getColumnIndex("_id"));
		// Feeding the editor's result back to the list makes the list open the new routine,
		// passing the same _id.
		shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals(id, shadowOf(list).getNextStartedActivity().getStringExtra("_id"));

		// a rename reaches the routine's exercises
		insertExercise("Plan", "Squat", edit.getString(R.string.day_monday), "Quadriceps", 1);
		list = openFolder(1);
		routineAction(list, "Plan", R.string.routine_list_action_edit);
		edit = Robolectric.buildActivity(RoutineEdit.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("Push", ((EditText) edit.findViewById(R.id.et_rtedit_monday)).getText().toString());
		((EditText) edit.findViewById(R.id.txt_add_routine_title)).setText("Plan B");
		edit.findViewById(R.id.btn_rtn_edit_confirm).performClick();
		// The rename carries the exercise row over to the new title.
		assertEquals(1, count(Database.routineExercisesUri, "title_routine == 'Plan B'"));

		list = openFolder(1);
		routineAction(list, "Plan B", R.string.routine_list_action_copy);
		// Copying asks for a name, and the copy keeps the day names and the exercises.
		answer("Plan C");
		assertEquals(1, count(Database.routinesUri, "title_routine == 'Plan C' AND monday_name == 'Push'"));
		assertEquals(1, count(Database.routineExercisesUri, "title_routine == 'Plan C'"));

		routineAction(list, "Plan B", R.string.routine_list_action_favorite);
		assertEquals(1, count(Database.routinesUri, "title_routine == 'Plan B' AND favorite == 'yes'"));

		routineAction(list, "Plan B", R.string.routine_list_action_current);
		// Making a routine current waits for confirmation. Afterwards the home screen's
		// current-routine button opens the display screen on that id.
		confirm();
		home.findViewById(R.id.home_btn_current_routine).performClick();
		Intent current = shadowOf(home).getNextStartedActivity();
		assertEquals(RoutineDisplayDSLVv2.class.getName(), current.getComponent().getClassName());
		assertEquals(id, current.getStringExtra("_id"));

		ContentValues folder = new ContentValues();
		folder.put("identifier", 101);
		folder.put("name", "Mine");
		// A user folder, inserted straight into the provider. In the change-folder dialog it is
		// picked as item 2, which sets custom to "101".
		db.insert(Database.routineFoldersUri, folder);
		routineAction(list, "Plan B", R.string.routine_list_action_change_folder);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(1, count(Database.routinesUri, "title_routine == 'Plan B' AND custom == '101'"));

		list = openFolder(101);
		routineAction(list, "Plan B", R.string.routine_list_action_delete);
		confirm();
		assertEquals(0, count(Database.routinesUri, "title_routine == 'Plan B'"));
		assertEquals(0, count(Database.routineExercisesUri, "title_routine == 'Plan B'"));

		// renamed while a day with exercises is unchecked: that day's exercises go
		ContentValues days = new ContentValues();
		days.put("monday", 1);
		// Marks Monday as holding one exercise, so the editor shows it checked while Plan C's
		// copied Monday exercise still exists.
		db.update(Database.routinesUri, days, "title_routine == 'Plan C'", null);
		list = openFolder(1);
		routineAction(list, "Plan C", R.string.routine_list_action_edit);
		edit = Robolectric.buildActivity(RoutineEdit.class, shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.txt_add_routine_title)).setText("Plan D");
		// Unchecking Monday here means the save asks first, and confirming removes Monday's
		// exercises under both the old and the new title.
		edit.findViewById(R.id.check_box_rtedit_monday).performClick();
		edit.findViewById(R.id.btn_rtn_edit_confirm).performClick();
		confirm();
		assertEquals(1, count(Database.routinesUri, "title_routine == 'Plan D' AND monday == 0"));
		assertEquals(0, count(Database.routineExercisesUri, "title_routine IN ('Plan C', 'Plan D')"));

		// deleted from its editor after the title field was changed: the loaded routine goes
		insertExercise("Plan D", "Squat", edit.getString(R.string.day_tuesday), "Quadriceps", 1);
		routineAction(list, "Plan D", R.string.routine_list_action_edit);
		edit = Robolectric.buildActivity(RoutineEdit.class, shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.txt_add_routine_title)).setText("Plan E");
		edit.findViewById(R.id.ib_rtn_edit_action_button_delete).performClick();
		confirm();
		assertEquals(0, count(Database.routinesUri, "title_routine == 'Plan D'"));
		assertEquals(0, count(Database.routineExercisesUri, "title_routine == 'Plan D'"));
	}

	@Test
	public void r3DaysAddRemoveSupersetDragCopyPaste() {
		String monday = home.getString(R.string.day_monday);
		String wednesday = home.getString(R.string.day_wednesday);
		// Monday -1 is checked with no exercises. insertRoutine also makes Wednesday such a day,
		// which the paste below needs.
		long routineId = insertRoutine("Days", "yes", -1);
		RoutineDisplayDSLVv2 display = openRoutine(routineId);
		ListView listView = display.listView;

		// add three exercises picked in HumanBody
		((Spinner) row(listView, "MONDAY").findViewById(R.id.spinner_rtday_settings)).setSelection(4);
		settle();
		Intent pick = shadowOf(display).getNextStartedActivity();
		assertEquals(monday, pick.getStringExtra("adding_to_day"));
		Intent picked = new Intent();
		picked.putExtra("list_of_exercises", new int[] { exerciseId("Bench Press"), exerciseId("Push-up"), exerciseId("Dumbbell Curl") });
		picked.putExtra("adding_to_day", monday);
		shadowOf(display).receiveResult(pick, Activity.RESULT_OK, picked);
		settle();
		assertEquals("Bench Press,Push-up,Dumbbell Curl", order("Days", monday));
		// Three added exercises bring the Monday count from -1 to 3.
		assertEquals(1, count(Database.routinesUri, "title_routine == 'Days' AND monday == 3"));

		// drag the first exercise below the last one: the new order is saved
		View handle = row(listView, "Bench Press").findViewById(R.id.drag_handle);
		// dy is the distance from the first row to the last. Pressing the first row's drag handle,
		// moving dy and releasing drops Bench Press below Dumbbell Curl.
		int dy = row(listView, "Dumbbell Curl").getTop() - row(listView, "Bench Press").getTop();
		touch(listView, handle, MotionEvent.ACTION_DOWN, 0);
		touch(listView, handle, MotionEvent.ACTION_MOVE, dy);
		touch(listView, handle, MotionEvent.ACTION_UP, dy);
		settle();
		assertEquals("Push-up,Dumbbell Curl,Bench Press", order("Days", monday));

		// superset the first two
		((Spinner) row(listView, "MONDAY").findViewById(R.id.spinner_rtday_settings)).setSelection(2);
		settle();
		click(listView, "Push-up");
		click(listView, "Dumbbell Curl");
		assertEquals(2, count(Database.routineExercisesUri, "title_routine == 'Days' AND superset == '1'"));
		display.findViewById(R.id.btn_routine_mode_ok).performClick();
		settle();

		// remove one with its remove mark
		((Spinner) row(listView, "MONDAY").findViewById(R.id.spinner_rtday_settings)).setSelection(3);
		settle();
		View remove = row(listView, "Push-up").findViewById(R.id.iv_rtn_row_click_remove);
		touch(listView, remove, MotionEvent.ACTION_DOWN, 0);
		touch(listView, remove, MotionEvent.ACTION_UP, 0);
		settle();
		assertEquals("Dumbbell Curl,Bench Press", order("Days", monday));
		assertEquals(1, count(Database.routinesUri, "title_routine == 'Days' AND monday == 2"));
		display.findViewById(R.id.btn_routine_mode_ok).performClick();
		settle();

		// copy Monday and paste it on Wednesday
		row(listView, "MONDAY").findViewById(R.id.tv_rtday_row_dayofweek_display).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		row(listView, "WEDNESDAY").findViewById(R.id.tv_rtday_row_dayofweek_display).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		settle();
		assertEquals("Dumbbell Curl,Bench Press", order("Days", wednesday));
		// row only searches shown children, so this checks that the pasted rows are shown.
		assertNotNull(row(listView, "Bench Press"));
	}

	@Test
	public void r4LogRoutineDayStrengthCardioTimerStateSummary() {
		String monday = home.getString(R.string.day_monday);
		// Monday 2 matches the two exercises inserted below.
		long routineId = insertRoutine("Log", "yes", 2);
		insertExercise("Log", "Bench Press", monday, "Pectorals", 1);
		insertExercise("Log", "Treadmill", monday, home.getString(R.string.muscle_cardio), 2);
		RoutineDisplayDSLVv2 display = openRoutine(routineId);
		row(display.listView, "MONDAY").findViewById(R.id.btn_rtday_row_start).performClick();
		Intent logIntent = shadowOf(display).getNextStartedActivity();
		RoutineLog log = Robolectric.buildActivity(RoutineLog.class, logIntent).setup().get();
		TextView title = (TextView) log.findViewById(R.id.btn_routine_log_title);
		// The title reads the exercise, then sets done over target, where the target is the
		// target_sets "2" from insertExercise.
		assertEquals("Bench Press 0/2", title.getText().toString());

		log.findViewById(R.id.btn_rtn_log_log).performClick();
		assertEquals(log.getString(R.string.log_error_empty_field), ShadowToast.getTextOfLatestToast());
		((EditText) log.findViewById(R.id.edittext_routine_log_input_row_weight)).setText("50");
		((EditText) log.findViewById(R.id.edittext_routine_log_input_row_reps)).setText("10");
		((EditText) log.findViewById(R.id.edittext_routine_log_input_row_rest)).setText("3");
		// Logs the set and starts a rest timer of the 3 entered in the rest field.
		log.findViewById(R.id.btn_routine_log_row_log_timed).performClick();
		assertEquals("Bench Press 1/2", title.getText().toString());

		// the rest timer counts down and sounds at zero
		TextView timer = (TextView) log.findViewById(R.id.btn_routine_log_timer_display);
		java.util.List<MediaPlayer> sounds = new java.util.ArrayList<MediaPlayer>();
		// Every sound gets a 1000 ms duration so the player can prepare. The create listener
		// collects each player the screen makes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		// At 1.1 s into the 3 s rest the display reads 2. By 3.1 s the rest is over: the display
		// is back to 3, timerStartTime is cleared to 0 and the first player is playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("2", timer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals("3", timer.getText().toString());
		assertEquals(0, log.timerStartTime);
		assertTrue(sounds.get(0).isPlaying());

		// The second set fills the target of 2. One logs row is written for the exercise, with one
		// helper row for each 50 × 10 set, and the screen moves on to Treadmill.
		log.findViewById(R.id.btn_rtn_log_log).performClick();
		settle();
		assertEquals(1, count(Database.logsUri, "title_routine == 'Log' AND title_exercise == 'Bench Press'"));
		assertEquals(2, count(Database.logHelpersUri, "weight == 50 AND reps == 10"));
		assertEquals("Treadmill", title.getText().toString());

		// leaving and coming back the same day restores the session
		log.finish();
		// Rebuilding from the same intent on the same day restores the session, including the
		// cardio input panel.
		log = Robolectric.buildActivity(RoutineLog.class, logIntent).setup().get();
		assertEquals("Treadmill", ((TextView) log.findViewById(R.id.btn_routine_log_title)).getText().toString());
		assertEquals(View.VISIBLE, log.findViewById(R.id.ll_rtn_log_cadio_action_rectangle).getVisibility());

		((EditText) log.findViewById(R.id.et_log_ex_cardio_time_min)).setText("20");
		((EditText) log.findViewById(R.id.et_log_ex_cardio_distance)).setText("3.5");
		// Logging the last exercise starts the summary and finishes the log screen.
		log.findViewById(R.id.btn_rtn_log_cardio_log).performClick();
		settle();
		assertEquals(1, count(Database.logCardioHelpersUri, "time_min == 20 AND distance == 3.5"));

		// the routine ends on its summary
		Intent summaryIntent = shadowOf(log).getNextStartedActivity();
		assertTrue(log.isFinishing());
		RoutineLogSummary summary = Robolectric.buildActivity(RoutineLogSummary.class, summaryIntent).setup().get();
		assertEquals(summary.getString(R.string.routine_log_summary_status_complete),
				((TextView) summary.findViewById(R.id.tv_routine_log_summ_title)).getText().toString());
		// Two exercises were done. The duration is formatted as hh:mm:ss.
		assertEquals("2", ((TextView) summary.findViewById(R.id.tv_rtn_log_summ_numex_value)).getText().toString());
		assertTrue(((TextView) summary.findViewById(R.id.tv_rtn_log_summ_duration_value)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		View first = ((android.view.ViewGroup) summary.findViewById(R.id.ll_rtn_log_summ_row_container)).getChildAt(0);
		// The first summary row begins with the last-set header followed by its weight, 50.
		assertTrue(((TextView) first.findViewById(R.id.text_rtn_summ_row_subtitle)).getText().toString().startsWith(
				summary.getString(R.string.routine_log_summary_header_lastset) + " 50"));
	}

	@Test
	public void routineEditNamesAndDayRemoval() {
		String monday = home.getString(R.string.day_monday);
		long id = insertRoutine("Taken", "yes", 1);
		insertRoutine("Other", "yes", 0);
		insertExercise("Taken", "Squat", monday, "Quadriceps", 1);
		Intent intent = new Intent(home, RoutineEdit.class);
		// The id is passed here as an int extra, whereas openRoutine passes a string.
		intent.putExtra("_id", (int) id);
		RoutineEdit edit = Robolectric.buildActivity(RoutineEdit.class, intent).setup().get();
		assertTrue(((android.widget.CheckBox) edit.findViewById(R.id.check_box_rtedit_monday)).isChecked());

		((EditText) edit.findViewById(R.id.txt_add_routine_title)).setText("Other");
		edit.findViewById(R.id.btn_rtn_edit_confirm).performClick();
		// A title that another routine uses is refused, and the editor stays open.
		assertEquals(edit.getString(R.string.err_existing_routine_name), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		// unchecking a day that has exercises asks first, then removes them
		((EditText) edit.findViewById(R.id.txt_add_routine_title)).setText("Taken");
		edit.findViewById(R.id.check_box_rtedit_monday).performClick();
		edit.findViewById(R.id.btn_rtn_edit_confirm).performClick();
		// Before the confirmation the exercise is still there. Only the positive button removes it
		// and saves Monday as 0.
		assertEquals(1, count(Database.routineExercisesUri, "title_routine == 'Taken'"));
		confirm();
		assertEquals(0, count(Database.routineExercisesUri, "title_routine == 'Taken'"));
		assertEquals(1, count(Database.routinesUri, "title_routine == 'Taken' AND monday == 0"));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void logInputChecks() {
		String monday = home.getString(R.string.day_monday);
		insertRoutine("Checks", "yes", 2);
		insertExercise("Checks", "Treadmill", monday, home.getString(R.string.muscle_cardio), 1);
		insertExercise("Checks", "Bench Press", monday, "Pectorals", 2);
		Intent intent = new Intent(home, RoutineLog.class);
		// Starts the log directly with the routine name and the day as extras.
		intent.putExtra("key_routine_name", "Checks");
		intent.putExtra("key_day_of_week", monday);
		RoutineLog log = Robolectric.buildActivity(RoutineLog.class, intent).setup().get();

		log.findViewById(R.id.btn_rtn_log_cardio_log).performClick();
		assertEquals(log.getString(R.string.log_error_empty_cardio_fields), ShadowToast.getTextOfLatestToast());
		((EditText) log.findViewById(R.id.et_log_ex_cardio_calories)).setText("1.5");
		log.findViewById(R.id.btn_rtn_log_cardio_log).performClick();
		// Calories of 1.5 are refused as not an integer. Neither refusal writes a logs row.
		assertEquals(log.getString(R.string.ex_add_to_rtn_non_integer), ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(Database.logsUri, "title_routine == 'Checks'"));

		// Next skips Treadmill without logging and brings up the strength inputs for Bench Press.
		log.findViewById(R.id.btn_rtn_log_next).performClick();
		settle();
		((EditText) log.findViewById(R.id.edittext_routine_log_input_row_weight)).setText("heavy");
		log.findViewById(R.id.btn_rtn_log_log).performClick();
		assertEquals(log.getString(R.string.routine_log_err_non_double), ShadowToast.getTextOfLatestToast());
		((EditText) log.findViewById(R.id.edittext_routine_log_input_row_reps)).setText("8.5");
		log.findViewById(R.id.btn_rtn_log_log).performClick();
		assertEquals(log.getString(R.string.routine_log_err_non_integer), ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(Database.logsUri, "title_routine == 'Checks'"));
	}

	// opens the routine list of the folder with this identifier from the home screen
	private RoutineList openFolder(int identifier) {
		home.findViewById(R.id.home_btn_routines).performClick();
		RoutineFolders folders = Robolectric.buildActivity(RoutineFolders.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) folders.findViewById(R.id.list_view_rtlist_rtlist);
		for (int i = 0; i < lv.getCount(); i++) {
			if (((FolderSummary) lv.getItemAtPosition(i)).identifier == identifier) {
				lv.performItemClick(lv.getChildAt(i), i, i);
			}
		}
		RoutineList list = Robolectric.buildActivity(RoutineList.class, shadowOf(folders).getNextStartedActivity()).setup().get();
		settle();
		return list;
	}

	private RoutineDisplayDSLVv2 openRoutine(long id) {
		Intent intent = new Intent(home, RoutineDisplayDSLVv2.class);
		intent.putExtra("_id", Long.toString(id));
		RoutineDisplayDSLVv2 display = Robolectric.buildActivity(RoutineDisplayDSLVv2.class, intent).setup().get();
		settle();
		return display;
	}

	/**
	 * The arrow on the named row opens the folder menu, and item picks an entry from it.
	 */
	private void folderAction(RoutineFolders folders, String name, int item) {
		row((ListView) folders.findViewById(R.id.list_view_rtlist_rtlist), name).findViewById(R.id.iv_rtn_row_arrow).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Looks up the action's label in routine_list_action_array, so tests name actions by string
	 * rather than by position in the menu.
	 */
	private void routineAction(RoutineList list, String name, int action) {
		row((ListView) list.findViewById(R.id.list_view_rtlist_rtlist), name).findViewById(R.id.iv_rtn_row_arrow).performClick();
		String[] items = list.getResources().getStringArray(R.array.routine_list_action_array);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(java.util.Arrays.asList(items).indexOf(list.getString(action)));
	}

	// types text in the latest dialog's entry and confirms
	private void answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.getWindow().getDecorView().findViewWithTag("edit_text_entry")).setText(text);
		confirm();
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	// the shown row holding a TextView with this text
	private View row(ListView lv, String text) {
		settle();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (holds(lv.getChildAt(i), text)) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Depth-first search for a TextView whose text matches exactly.
	 */
	private boolean holds(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (holds(((android.view.ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses the row's adapter position as both the position and the id of the item click.
	 */
	private void click(ListView lv, String text) {
		View r = row(lv, text);
		int position = lv.getPositionForView(r);
		lv.performItemClick(r, position, position);
		settle();
	}

	// a touch at the middle of view (list coordinates), dy pixels lower
	private void touch(ListView lv, View view, int action, int dy) {
		int x = view.getWidth() / 2;
		int y = view.getHeight() / 2 + dy;
		for (View p = view; p != lv; p = (View) p.getParent()) {
			x += p.getLeft();
			y += p.getTop();
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		lv.dispatchTouchEvent(ev);
		// The event is returned to its pool once dispatched.
		ev.recycle();
	}

	/**
	 * Returns the new row id taken from the last segment of the inserted URI. Wednesday is always
	 * a checked day with no exercises.
	 */
	private long insertRoutine(String title, String custom, int monday) {
		ContentValues cv = new ContentValues();
		cv.put("title_routine", title);
		cv.put("description", "");
		cv.put("difficulty", "Normal");
		cv.put("custom", custom);
		cv.put("monday", monday);
		cv.put("wednesday", -1);
		return Long.parseLong(db.insert(Database.routinesUri, cv).getLastPathSegment());
	}

	/**
	 * Every seeded exercise is a non-superset with a target of 2 sets.
	 */
	private void insertExercise(String routine, String exercise, String day, String primary, int order) {
		ContentValues cv = new ContentValues();
		cv.put("title_routine", routine);
		cv.put("title_exercise", exercise);
		cv.put("day", day);
		cv.put("primary1", primary);
		cv.put("exercise_order", order);
		cv.put("superset", "no");
		cv.put("target_sets", "2");
		db.insert(Database.routineExercisesUri, cv);
	}

	private int exerciseId(String title) {
		// Reads column 0 of the first match as the exercise id.
		return query(Database.exercisesUri, "title_exercise == '" + title + "'").getInt(0);
	}

	// the day's exercise titles in their saved order
	private String order(String routine, String day) {
		Cursor c = db.query(Database.routineExercisesUri, null, "title_routine == ? AND day == ?", new String[] { routine, day }, "exercise_order ASC");
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(sb.length() > 0 ? "," : "").append(c.getString(c.getColumnIndex("title_exercise")));
		}
		c.close();
		return sb.toString();
	}

	/**
	 * Fails unless at least one row matches, and returns the cursor sitting on its first row.
	 */
	private Cursor query(Uri uri, String where) {
		Cursor c = db.query(uri, null, where, null, null);
		assertTrue(c.moveToFirst());
		return c;
	}

	/**
	 * A null where counts every row of the table.
	 */
	private int count(Uri uri, String where) {
		Cursor c = db.query(uri, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Runs only what is due now, without moving the clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Advances the main looper's clock 500 ms, running posts delayed within that window, such as
	 * list reloads after a click.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
