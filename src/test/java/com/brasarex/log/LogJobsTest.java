/*
 * Robolectric tests that drive the log screens the way the app chains them: each test seeds log,
 * set and cardio rows through the content resolver, starts a screen from the intent the previous
 * screen fired, and then checks extras, views, toasts and the rows written back. Setup runs async
 * tasks inline and waits for the home screen's start-up flag, because Log closes itself while that
 * flag is false. The helpers share the resolver and the month captured at construction, so seeded
 * days land in the month the calendar opens on. Dialogs, spinners and the rest timer move forward
 * only when the main looper is idled.
 */
package com.brasarex.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brasarex.BrasaRex;
import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.HumanBody;
import com.brasarex.R;
import com.brasarex.graphview.LineGraphView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/**
 * Jobs L1-L6 of the log, started from the home screen the way the app joins its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LogJobsTest {
	/**
	 * Built fresh before each test; its button, intents and resources are the starting point for
	 * every flow.
	 */
	private BrasaRex home;
	/**
	 * All seeding and checking goes through this resolver, so tests read and write the same
	 * provider the screens use.
	 */
	private ContentResolver db;
	/**
	 * Captured once per test instance; year and month are the month the Log calendar shows when it
	 * opens, so day(d) always targets a visible cell.
	 */
	private final Calendar now = Calendar.getInstance();
	private final int year = now.get(Calendar.YEAR);
	private final int month = now.get(Calendar.MONTH);

	@Before
	public void startHome() throws Exception {
		// Running AsyncTask work on the calling thread means query results are in place as soon as
		// the looper idles, with no real background threads to wait on.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		home = Robolectric.buildActivity(BrasaRex.class).setup().get();
		db = home.getContentResolver();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
		// Polls up to 300 times, sleeping 10 ms and idling each time (about three seconds), until
		// home sets the boolean named by app_image_arch_name. The loop ends quietly on timeout,
		// and openLog then sees a finishing Log.
		for (int i = 0; i < 300 && !prefs.getBoolean(home.getString(R.string.app_image_arch_name), false); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/**
	 * Runs every main-looper task that is due now; it is used after starting activities, picking
	 * dates and changing spinners.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Formats with GymUtils.formatDate, the same form the screens match against the date column.
	 */
	private String day(int d) {
		return GymUtils.formatDate(year, month, d);
	}

	/**
	 * Inserts a log row with empty units and zero time and returns the new row id parsed from the
	 * last segment of the returned uri; the set and cardio helpers take that id as log_fk. Profile
	 * 0 is the one the screens are expected to show, while rows with 4, 5 or 7 must stay hidden.
	 */
	private long addLog(String date, String exercise, String routine, int profile, String note) {
		ContentValues v = new ContentValues();
		v.put("date", date);
		v.put("units", "");
		v.put("title_exercise", exercise);
		v.put("title_routine", routine);
		v.put("note", note);
		v.put("profile_identifier", profile);
		v.put("time", 0);
		return Long.parseLong(db.insert(Database.logsUri, v).getLastPathSegment());
	}

	/**
	 * One strength set tied to a log; weight and reps are stored as strings, with rest and time
	 * left empty.
	 */
	private void addSet(long log, int setnum, String weight, String reps) {
		ContentValues v = new ContentValues();
		v.put("setnum", setnum);
		v.put("weight", weight);
		v.put("reps", reps);
		v.put("rest", "");
		v.put("time", "");
		v.put("log_fk", log);
		db.insert(Database.logHelpersUri, v);
	}

	/**
	 * Stores only minutes and distance, so any other cardio column stays unset.
	 */
	private void addCardio(long log, String minutes, String distance) {
		ContentValues v = new ContentValues();
		v.put("time_min", minutes);
		v.put("distance", distance);
		v.put("log_fk", log);
		db.insert(Database.logCardioHelpersUri, v);
	}

	/**
	 * Clicks the real home button and builds Log from the intent home fired, so Log receives
	 * exactly the extras the app would pass.
	 */
	private Log openLog() {
		home.findViewById(R.id.home_btn_log).performClick();
		return Robolectric.buildActivity(Log.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/**
	 * Checks that the intent targets the expected class before building it, then idles so work
	 * queued at start-up finishes before the test reads views.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		assertEquals(c.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return a;
	}

	/** The row views the list shows, built by its own adapter. */
	private static View row(ListView list, int position) {
		// Adding the header count makes position 0 the first data row; passing a null convertView
		// forces a fresh row view.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/**
	 * Expects the screen to have just opened a DatePickerDialog. Clicking the positive button
	 * fires its date listener, and the idle lets the resulting refresh run.
	 */
	private static void pickDate(int y, int m, int d) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(y, m, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private Cursor query(Uri uri, String sel, String... args) {
		// Null projection and sort order return every column in provider order.
		return db.query(uri, null, sel, args, null);
	}

	@Test
	public void l1CalendarMarksDaysOfCurrentProfileAndOpensDay() {
		// Day 10 belongs to profile 0 and day 12 only to profile 7, so the two cells should act
		// differently.
		addLog(day(10), "Bench Press", "Push day", 0, "");
		addLog(day(12), "Bench Press", "Other profile", 7, "");
		Log log = openLog();
		assertTrue(!log.isFinishing());

		Calendar first = Calendar.getInstance();
		first.set(year, month, 1);
		// The calendar grid starts on Sunday, so the cell index is the weekday offset of the 1st
		// plus the day. For example, if the 1st is a Wednesday, DAY_OF_WEEK is 4, the offset is 3,
		// and day 10 is cell day13.
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int cell10 = offset + 10;
		int cell12 = offset + 12;
		TextView value10 = (TextView) log.findViewById(log.getResources().getIdentifier("day" + cell10 + "_value", "id", log.getPackageName()));
		// A marked cell shows the routine title of that day's log.
		assertEquals("Push day", value10.getText().toString());

		((View) value10.getParent()).performClick();
		Intent dayIntent = shadowOf(log).getNextStartedActivity();
		assertEquals(LogHistoryDay.class.getName(), dayIntent.getComponent().getClassName());
		assertEquals(year, dayIntent.getIntExtra("log_history_date_year", 0));
		// The month extra is zero based; the -1 default keeps January distinct from a missing
		// extra.
		assertEquals(month, dayIntent.getIntExtra("log_history_date_month", -1));
		assertEquals(10, dayIntent.getIntExtra("log_history_date_day", 0));

		View cellOther = (View) log.findViewById(log.getResources().getIdentifier("day" + cell12 + "_value", "id", log.getPackageName())).getParent();
		cellOther.performClick();
		// A day that holds only another profile's log starts nothing and shows the no-record toast
		// instead.
		assertNull(shadowOf(log).getNextStartedActivity());
		assertEquals(log.getString(R.string.log_error_no_record), ShadowToast.getTextOfLatestToast());

		TextView title = (TextView) log.findViewById(R.id.button_log_curr_month_year);
		// The title is the uppercased "MMMM yyyy" form in the default locale; one step forward and
		// two back leave it one month before the start.
		log.onNextMonthClick(null);
		Calendar next = Calendar.getInstance();
		next.set(year, month, 1);
		next.add(Calendar.MONTH, 1);
		assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(next.getTime()).toUpperCase(Locale.getDefault()), title.getText().toString());
		log.onPreviousMonthClick(null);
		log.onPreviousMonthClick(null);
		next.add(Calendar.MONTH, -2);
		assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(next.getTime()).toUpperCase(Locale.getDefault()), title.getText().toString());

		// a rotation keeps the month shown
		Bundle state = new Bundle();
		log.onSaveInstanceState(state);
		// setup(state) hands the saved bundle to the new instance, which must restore the month
		// and not today's.
		Log turned = Robolectric.buildActivity(Log.class, log.getIntent()).setup(state).get();
		assertEquals(title.getText().toString(), ((TextView) turned.findViewById(R.id.button_log_curr_month_year)).getText().toString());
	}

	@Test
	public void logClosesWhenTheStartChecksDidNotPass() {
		// commit writes synchronously, so the flag is already false when Log checks it during
		// creation.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean(home.getString(R.string.app_image_arch_name), false).commit();
		assertTrue(openLog().isFinishing());
	}

	/** Log opens the picker, takes its result and opens the matching log screen. */
	private Intent pickExercise(Log log, String name, String type) {
		// The main layout view stands in for the clicked view.
		log.onLogExerciseClick(log.findViewById(R.id.rl_log_main_view));
		Intent pick = shadowOf(log).getNextStartedActivity();
		assertEquals(HumanBody.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.hasExtra("add_ex_to_log"));
		Intent result = new Intent();
		result.putExtra("key_exercise_name", name);
		result.putExtra("key_exercise_type", type);
		result.putExtra("key_exercise_id", "1");
		// Delivers the picker result to Log's onActivityResult. The intent Log starts next depends
		// on the type: the cardio muscle string leads to LogExerciseCardio, and anything else
		// leads to LogExercise.
		shadowOf(log).receiveResult(pick, Activity.RESULT_OK, result);
		return shadowOf(log).getNextStartedActivity();
	}

	@Test
	public void l2LogStrengthExerciseWithRestTimer() {
		Log log = openLog();
		LogExercise ex = start(LogExercise.class, pickExercise(log, "Bench Press", "Pectorals"));
		assertEquals("Bench Press", ((TextView) ex.findViewById(R.id.tv_log_exercise_title)).getText().toString());

		// Each click appends a set row; in each row, child 0 is the set number, child 1 the weight
		// and child 2 the reps.
		ex.onPlusClick(null);
		ex.onPlusClick(null);
		LinearLayout sets = (LinearLayout) ex.findViewById(R.id.linear_layout_log_exercise_sets_container);
		LinearLayout set1 = (LinearLayout) sets.getChildAt(0);
		LinearLayout set2 = (LinearLayout) sets.getChildAt(1);
		assertEquals("2", ((TextView) set2.getChildAt(0)).getText().toString());
		((EditText) set1.getChildAt(1)).setText("60");
		((EditText) set1.getChildAt(2)).setText("8.5");
		((EditText) set2.getChildAt(1)).setText("62.5");
		((EditText) set2.getChildAt(2)).setText("6");
		ex.findViewById(R.id.button_exedit_confirm).performClick();
		// Reps of 8.5 are refused with a toast and nothing is written, while a weight of 62.5 is
		// accepted, so only reps must be whole numbers.
		assertEquals(ex.getString(R.string.routine_log_err_non_integer), ShadowToast.getTextOfLatestToast());
		assertEquals(0, query(Database.logsUri, "title_exercise == ?", "Bench Press").getCount());

		((EditText) set1.getChildAt(2)).setText("8");
		ex.findViewById(R.id.button_exedit_confirm).performClick();
		// A valid save closes the screen and stores the log under today's date.
		assertTrue(ex.isFinishing());
		Cursor c = query(Database.logsUri, "title_exercise == ?", "Bench Press");
		assertTrue(c.moveToFirst());
		assertEquals(GymUtils.getTodayDateString(), c.getString(c.getColumnIndex("date")));
		// Sorting by setnum makes the last row set 2.
		Cursor s = db.query(Database.logHelpersUri, null, "log_fk == ?", new String[] { c.getString(c.getColumnIndex("_id")) }, "setnum ASC");
		assertEquals(2, s.getCount());
		s.moveToLast();
		assertEquals("62.5", s.getString(s.getColumnIndex("weight")));
		assertEquals("6", s.getString(s.getColumnIndex("reps")));

		// Rest timer counts down from the preset on the button, sounds the alarm at zero and shows
		// its length again
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// A bare intent gives an empty exercise screen, used only for its timer.
		LogExercise timer = start(LogExercise.class, new Intent(home, LogExercise.class));
		TextView display = (TextView) timer.findViewById(R.id.btn_routine_log_timer_display);
		display.setText("5");
		timer.onStartTimerClick(display);
		// Starting at 5 seconds, 2.1 s of looper time leaves 3 on the display; after about 6.1 s
		// in total the countdown has passed zero, the display shows the preset again and
		// timerStartTime is cleared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals("3", display.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals("5", display.getText().toString());
		assertEquals(0, timer.timerStartTime);
	}

	@Test
	public void l2LogCardioExercise() {
		Log log = openLog();
		LogExerciseCardio ex = start(LogExerciseCardio.class, pickExercise(log, "Treadmill Run", log.getString(R.string.muscle_cardio)));
		((EditText) ex.findViewById(R.id.et_log_ex_cardio_time_min)).setText("30");
		((EditText) ex.findViewById(R.id.et_log_ex_cardio_distance)).setText("5.2");
		((EditText) ex.findViewById(R.id.et_log_ex_cardio_calories)).setText("12.5");
		ex.findViewById(R.id.button_exedit_confirm).performClick();
		// Calories of 12.5 are refused as non-integer; an empty calories field is accepted.
		assertEquals(ex.getString(R.string.ex_add_to_rtn_non_integer), ShadowToast.getTextOfLatestToast());

		((EditText) ex.findViewById(R.id.et_log_ex_cardio_calories)).setText("");
		ex.findViewById(R.id.button_exedit_confirm).performClick();
		assertTrue(ex.isFinishing());
		Cursor c = query(Database.logsUri, "title_exercise == ?", "Treadmill Run");
		assertTrue(c.moveToFirst());
		Cursor d = query(Database.logCardioHelpersUri, "log_fk == ?", c.getString(c.getColumnIndex("_id")));
		assertTrue(d.moveToFirst());
		assertEquals("5.2", d.getString(d.getColumnIndex("distance")));
		assertEquals("30", d.getString(d.getColumnIndex("time_min")));
	}

	@Test
	public void l3EditAndDeleteLoggedEntries() {
		// Both logs fall on day 5 for profile 0, so the day screen lists two rows.
		long strength = addLog(day(5), "Bench Press", "", 0, "");
		addSet(strength, 1, "60", "8");
		long cardio = addLog(day(5), "Treadmill Run", "", 0, "");
		addCardio(cardio, "30", "5");
		Intent open = new Intent(home, LogHistoryDay.class);
		open.putExtra("log_history_date_year", year);
		open.putExtra("log_history_date_month", month);
		open.putExtra("log_history_date_day", 5);
		LogHistoryDay history = start(LogHistoryDay.class, open);
		ListView list = (ListView) history.findViewById(R.id.list_view_log_history_list);
		// With edit mode on, clicking a row's note view starts the matching editor with that log's
		// values.
		history.onEditModeToggle(null);

		row(list, 0).findViewById(R.id.tv_log_history_day_row_ex_note).performClick();
		Intent edit = shadowOf(history).getNextStartedActivity();
		LogExercise ex = start(LogExercise.class, edit);
		LinearLayout set1 = (LinearLayout) ((LinearLayout) ex.findViewById(R.id.linear_layout_log_exercise_sets_container)).getChildAt(0);
		assertEquals("60", ((EditText) set1.getChildAt(1)).getText().toString());
		((EditText) set1.getChildAt(1)).setText("70");
		// Confirming an edit rewrites the existing set of that log rather than adding a log.
		ex.findViewById(R.id.button_exedit_confirm).performClick();
		Cursor s = query(Database.logHelpersUri, "log_fk == ?", Long.toString(strength));
		assertTrue(s.moveToFirst());
		assertEquals("70", s.getString(s.getColumnIndex("weight")));

		row(list, 1).findViewById(R.id.tv_log_history_day_row_ex_note).performClick();
		LogExerciseCardio cx = start(LogExerciseCardio.class, shadowOf(history).getNextStartedActivity());
		assertEquals("30", ((EditText) cx.findViewById(R.id.et_log_ex_cardio_time_min)).getText().toString());
		// In this edit flow, cancel deletes the cardio log, while the strength log stays.
		cx.findViewById(R.id.button_exedit_cancel).performClick();
		assertEquals(0, query(Database.logsUri, "_id == ?", Long.toString(cardio)).getCount());
		assertEquals(1, query(Database.logsUri, "_id == ?", Long.toString(strength)).getCount());
	}

	@Test
	public void l4DayRangeAndExerciseHistoryListLogs() {
		// Days 1 and 3 hold three profile-0 logs; the profile-4 row on day 3 must never be listed.
		addSet(addLog(day(1), "Bench Press", "Push day", 0, "felt strong"), 1, "50", "10");
		addSet(addLog(day(3), "Bench Press", "", 0, ""), 1, "55", "8");
		addSet(addLog(day(3), "Push-up", "", 0, ""), 1, "", "20");
		addSet(addLog(day(3), "Bench Press", "", 4, ""), 1, "99", "1");
		Intent open = new Intent(home, LogHistoryDay.class);
		open.putExtra("log_history_date_year", year);
		open.putExtra("log_history_date_month", month);
		open.putExtra("log_history_date_day", 1);
		LogHistoryDay history = start(LogHistoryDay.class, open);
		ListView list = (ListView) history.findViewById(R.id.list_view_log_history_list);
		// With a single day selected, only the one log from day 1 shows.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

		// Moving the end of the range to day 3 writes the date on the button and lists three rows:
		// both Bench Press logs and the Push-up.
		history.onEndRangeClick(null);
		pickDate(year, month, 3);
		assertEquals(day(3), ((TextView) history.findViewById(R.id.btn_log_choose_end_range)).getText().toString());
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
		View first = row(list, 0);
		assertTrue(((TextView) first.findViewById(R.id.tv_log_history_day_set_ex_weight)).getText().toString().startsWith("50"));
		// A row with a note opens a dialog when its note view is clicked.
		history.onNoteClick(first.findViewById(R.id.tv_log_history_day_row_ex_note));
		assertNotNull(ShadowDialog.getLatestDialog());

		// Clicking the exercise name opens that exercise's history, which lists the two profile-0
		// Bench Press logs, the second dated day 3 at 55.
		row(list, 1).findViewById(R.id.tv_log_history_day_row_ex_name).performClick();
		LogHistoryExercise exercise = start(LogHistoryExercise.class, shadowOf(history).getNextStartedActivity());
		ListView exList = (ListView) exercise.findViewById(R.id.list_view_log_history_list);
		assertEquals(2, exList.getAdapter().getCount() - exList.getHeaderViewsCount());
		View exRow = row(exList, 1);
		assertEquals(day(3), ((TextView) exRow.findViewById(R.id.tv_log_history_exercise_row_date_name)).getText().toString());
		assertTrue(((TextView) exRow.findViewById(R.id.tv_log_history_exercise_set_ex_weight)).getText().toString().startsWith("55"));
	}

	@Test
	public void l5ChartDrawsMetricAndSharesScreenshot() throws Exception {
		addSet(addLog(day(1), "Bench Press", "", 0, ""), 1, "50", "10");
		addSet(addLog(day(2), "Bench Press", "", 0, ""), 1, "60", "5");
		Intent open = new Intent(home, LogHistoryChart.class);
		open.putExtra("log_history_chart_exercise", "Bench Press");
		open.putExtra("log_history_chart_iscardio", false);
		// The initial graph type is picked by its display string.
		open.putExtra("log_history_chart_graph_type", home.getString(R.string.chart_weight_max));
		LogHistoryChart chart = start(LogHistoryChart.class, open);
		LinearLayout holder = (LinearLayout) chart.findViewById(R.id.ll_log_history_chart_graph_placeholder);
		assertTrue(holder.getChildAt(0) instanceof LineGraphView);

		Spinner type = (Spinner) chart.findViewById(R.id.btn_log_history_chart_graph_type);
		// Changing the spinner saves the choice under key_log_saved_graph_type and redraws the
		// graph in the holder.
		type.setSelection(((android.widget.ArrayAdapter) type.getAdapter()).getPosition(home.getString(R.string.chart_reps_total)));
		idle();
		assertEquals(home.getString(R.string.chart_reps_total), GymUtils.getPreferenceString(chart, "key_log_saved_graph_type"));
		assertTrue(holder.getChildAt(0) instanceof LineGraphView);

		// Measuring and laying out at 480 by 320 gives the view a nonzero size, so the screenshot
		// bitmap has pixels to check.
		holder.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		holder.layout(0, 0, 480, 320);
		// The screenshot is written as a PNG under BrasaRexData/tmp with an EXER_ prefix and
		// offered through a chooser that wraps ACTION_SEND.
		chart.onScreenshotClick(holder);
		Intent chooser = shadowOf(chart).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(png.getPath().contains("BrasaRexData/tmp/EXER_"));
		Bitmap shot = BitmapFactory.decodeFile(png.getPath());
		assertNotNull(shot);
		// The count of pure blue pixels proves a series line was drawn and not just an empty
		// frame.
		int blue = 0;
		for (int x = 0; x < shot.getWidth(); x++) {
			for (int y = 0; y < shot.getHeight(); y++) {
				if (shot.getPixel(x, y) == Color.rgb(0, 0, 255)) blue++;
			}
		}
		assertTrue("the series line is drawn", blue > 20);
	}

	@Test
	public void l6ExportWritesRowsAndSendsFile() throws Exception {
		// A note holding a comma and quotes tests CSV escaping; the profile-5 row must not appear
		// in any export.
		addSet(addLog(day(2), "Bench Press", "", 0, "note, \"quoted\""), 1, "60", "8");
		addSet(addLog(day(2), "Bench Press", "", 5, ""), 1, "99", "1");
		addCardio(addLog(day(2), "Treadmill Run", "", 0, ""), "30", "5");
		Intent open = new Intent(home, LogHistoryDay.class);
		open.putExtra("log_history_date_year", year);
		open.putExtra("log_history_date_month", month);
		open.putExtra("log_history_date_day", 2);
		LogHistoryDay history = start(LogHistoryDay.class, open);
		history.onExportClick(null);
		LogExport export = start(LogExport.class, shadowOf(history).getNextStartedActivity());
		// The export screen opens with its start date set to the day it came from.
		assertEquals(day(2), export.startDate.getText().toString());

		String csv = exportFile(export, R.string.export_table_csv, R.string.log_export_log_type_weight, "text/csv");
		// CSV quotes every field and doubles inner quotes; the weight type leaves out both the
		// cardio log and the other profile's row.
		assertTrue(csv, csv.contains("\"" + day(2) + "\",\"Bench Press\",\"60\",\"8\",\"\",\"\",\"note, \"\"quoted\"\"\""));
		assertTrue(!csv.contains("99") && !csv.contains("Treadmill"));

		String html = exportFile(export, R.string.export_table_html, R.string.log_export_log_type_cardio, "text/html");
		// The cardio columns follow the stored values, with an empty cell between time and
		// distance where nothing was stored.
		assertTrue(html, html.contains("<tr><td>" + day(2) + "</td><td>Treadmill Run</td><td>30</td><td></td><td>5</td>"));
		String txt = exportFile(export, R.string.export_table_text, R.string.log_export_log_type_cardio, "text/plain");
		// The text format separates the same fields with tabs.
		assertTrue(txt, txt.contains(day(2) + "\tTreadmill Run\t30\t\t5\t"));

		// From one exercise's history: its own primary muscle picks the cardio columns
		Intent one = new Intent(home, LogHistoryExercise.class);
		one.putExtra("log_history_exercise_exercise", "Treadmill Run");
		one.putExtra("log_history_exercise_primary", home.getString(R.string.muscle_cardio));
		one.putExtra("log_history_exercise_year", year);
		one.putExtra("log_history_exercise_month", month);
		one.putExtra("log_history_exercise_day", 2);
		// Confirming with the default choices exports tab-separated text holding only this
		// exercise's log.
		LogHistoryExercise cardio = start(LogHistoryExercise.class, one);
		cardio.onExportClick(null);
		export = start(LogExport.class, shadowOf(cardio).getNextStartedActivity());
		export.onConfirmClick(null);
		Uri file = ((Intent) shadowOf(export).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		String single = new String(Files.readAllBytes(new File(file.getPath()).toPath()), "UTF-8");
		assertTrue(single, single.contains(day(2) + "\tTreadmill Run\t30\t\t5\t") && !single.contains("Bench"));
	}

	/**
	 * Selects format and type by their labels, idles so the spinner listeners run, and confirms.
	 * It then unwraps the SEND intent from the chooser, checks its MIME type and reads the DAY_
	 * file back as UTF-8.
	 */
	private String exportFile(LogExport export, int format, int type, String mime) throws Exception {
		Spinner formats = (Spinner) export.findViewById(R.id.sp_log_export_format);
		formats.setSelection(((android.widget.ArrayAdapter) formats.getAdapter()).getPosition(export.getString(format)));
		Spinner types = (Spinner) export.findViewById(R.id.sp_log_log_type);
		types.setSelection(((android.widget.ArrayAdapter) types.getAdapter()).getPosition(export.getString(type)));
		idle();
		export.onConfirmClick(null);
		Intent send = shadowOf(export).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(mime, send.getType());
		Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(file.getPath().contains("BrasaRexData/tmp/DAY_"));
		return new String(Files.readAllBytes(new File(file.getPath()).toPath()), "UTF-8");
	}
}
