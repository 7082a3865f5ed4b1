/*
 * Runs the screen that logs a routine day one exercise at a time. It walks the day's routine
 * exercise rows in exercise_order, fills the inputs from targets or earlier logs, stores strength
 * sets and cardio entries through the content resolver, and runs a rest countdown. Every move goes
 * through moveToExercise, which updates the routine* fields, and then loadExerciseTargets, which
 * resets the counters, picks the input source, applies the superset rules, refreshes the title and
 * tables, and starts a SaveLogStateTask. The routine, set, superset and timer fields are the
 * shared session state; onSaveInstanceState and loadStateFromPrefs use the same key names for
 * them. onCreate restores from the Bundle first, then from a matching preference snapshot, and
 * otherwise starts fresh. Each logged set raises setsLogged, then advances a superset, moves on at
 * the target, or refills the inputs for the next set.
 */
package com.brasarex.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;
import com.brasarex.exercise.ExerciseDisplay;
import com.brasarex.log.LogExercise;
import com.brasarex.widget.quickaction.QuickActionPopup;

import java.util.Calendar;

/**
 * This activity is used to display and log the workout for each exercise.
 */
public class RoutineLog extends Activity {

	/**
	 * Note input. onNoteContolClick shows or hides it, and onLogClick writes its text as the log's
	 * note.
	 */
	private EditText noteInput = null;
	/**
	 * Weight input. Its content description also holds a comma separated weight list, which
	 * fillTargetsFromSetLog indexes by setsLogged to pick the weight for the next set.
	 */
	private EditText weightInput = null;
	/**
	 * Reps input. Its content description holds a comma separated reps list in the same way as the
	 * weight input.
	 */
	private EditText repsInput = null;
	private EditText restInput = null;
	private EditText timeInput = null;
	/**
	 * Holds today's set rows, or a single placeholder row. loadTodayRows rebuilds it and
	 * onLogClick appends one row per logged set.
	 */
	private LinearLayout exerciseRowContainer = null;
	/**
	 * Set rows of the latest log before routineDate for this exercise in any routine, filled by
	 * loadLastRows.
	 */
	private LinearLayout lastExerciseRowContainer = null;
	/**
	 * Set rows of the latest log before routineDate for this exercise in this routine, filled by
	 * loadLastInRoutineRows.
	 */
	private LinearLayout lastInRoutineRowContainer = null;
	/**
	 * Number of sets expected for the current exercise. loadExerciseTargets starts it at 3, then
	 * replaces it from a sets target, the length of a comma list, the superset round count or the
	 * set count of an earlier log.
	 */
	int setsTarget;
	/**
	 * Sets logged today for the current exercise. The next set row is stored as setsLogged + 1,
	 * and the same value indexes the comma target lists and the earlier log's set rows.
	 */
	int setsLogged;
	/**
	 * Rounds the current superset must run, or -1 outside a superset. It is copied from setsTarget
	 * when a superset starts.
	 */
	int supersetsTarget;
	/**
	 * Rounds of the current superset done so far, or -1 outside a superset. Any value of 0 or more
	 * marks a superset as active, and advanceSuperset raises it each time the routine leaves the
	 * superset's rows.
	 */
	int supersetsLogged;
	/**
	 * True when the inputs follow the latest earlier log of this exercise in any routine.
	 * fillTargetsFromSetLog checks this flag first.
	 */
	boolean followingLastLogged;
	/**
	 * True when the inputs follow the latest earlier log of this exercise in this routine.
	 */
	boolean followingLastLoggedInRtn;
	TextView timerDisplay = null;
	/**
	 * Posts timerRunnable. It is created whenever onCreate restores or builds state, and
	 * startTimer, stopTimer and resumeTimer all use it.
	 */
	Handler timerHandler;
	/**
	 * SystemClock.uptimeMillis() at which the countdown started, or 0 when none runs. startTimer
	 * acts only at 0, and resumeTimer acts only when it is not 0.
	 */
	long timerStartTime;
	/**
	 * Countdown length in seconds, parsed by startTimer from the rest input or a timer preset.
	 */
	int timerRestTime;
	private TextView lastDateView = null;
	private TextView lastInRoutineDateView = null;
	/**
	 * Partial wake lock held while a countdown runs. startTimer and resumeTimer take it; stopTimer
	 * and onDestroy release it and set it to null.
	 */
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Tick task built with this activity. Every start, resume, stop and destroy path removes it
	 * from timerHandler before reposting or dropping it, so at most one tick is pending.
	 */
	private Runnable timerRunnable = new TimerTickRunnable(this);

	String routineName;
	String routineDayOfWeek;
	String routineExercise;
	/**
	 * Superset label of the current routine row. The value "no" marks an exercise that is not in a
	 * superset.
	 */
	String routineExerciseSuperset;
	/**
	 * True when the routine row's primary1 column equals the R.string.muscle_cardio text. It
	 * decides between the cardio and strength inputs, layout, loading and logging paths.
	 */
	boolean routineExerciseCardio;
	String routineTargetSets;
	/**
	 * Weight target read from the routine row's target_future1 column. It is used only when there
	 * is no target goal row and no earlier log of the exercise in this routine.
	 */
	String routineTargetWeight;
	String routineTargetReps;
	String routineTargetRest;
	/**
	 * Time target read from the routine row's target_future2 column.
	 */
	String routineTargetTime;
	/**
	 * _id of the current routine exercise row. moveToExercise finds the current position by this
	 * value, and logs store it as rtn_ex_id.
	 */
	Integer routineExerciseId;
	/**
	 * Row count of the routine day. It is compared with routineExerciseNum to detect the last
	 * exercise.
	 */
	Integer routineExerciseNumTotal;
	/**
	 * exercise_order value of the current routine row.
	 */
	Integer routineExerciseNum;

	/**
	 * Date key of the session. Logs are written under it and history is anything with date <
	 * routineDate, so a session restored from yesterday keeps logging under yesterday's date.
	 */
	String routineDate;
	/**
	 * Lazily cached R.string.dash_symbol text, used by isRealValue.
	 */
	private String dashSymbol = null;

	/**
	 * Sets up the views, then restores or builds the session state, then resumes a countdown that
	 * was running.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.routine_log);
		// The hardware volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// May be null. Each branch below checks it before reading the routine keys.
		Bundle extras = getIntent().getExtras();

		// set the screen on settings here
		if (GymUtils.getScreenOnSetting(getBaseContext()).equals(getString(R.string.screenon_whole_routine))) {
			// With the whole-routine screen setting, the screen stays on for the activity's life.
			// The during-timer setting is handled by startTimer, stopTimer and resumeTimer
			// instead.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// The views must be found before any state is loaded, because loadExerciseTargets and the
		// row loaders write into them.
		noteInput = (EditText) findViewById(R.id.edit_text_routine_log_note);
		weightInput = (EditText) findViewById(R.id.edittext_routine_log_input_row_weight);
		repsInput = (EditText) findViewById(R.id.edittext_routine_log_input_row_reps);
		restInput = (EditText) findViewById(R.id.edittext_routine_log_input_row_rest);
		timeInput = (EditText) findViewById(R.id.edittext_routine_log_input_row_time);
		exerciseRowContainer = (LinearLayout) findViewById(R.id.linear_layout_routine_log_exercise_row_container);
		lastExerciseRowContainer = (LinearLayout) findViewById(R.id.linear_layout_routine_log_last_exercise_row_container);
		lastInRoutineRowContainer = (LinearLayout) findViewById(R.id.linear_layout_routine_log_last_in_rtn_exercise_row_container);
		timerDisplay = (TextView) findViewById(R.id.btn_routine_log_timer_display);
		lastDateView = (TextView) findViewById(R.id.tv_rtn_log_tab_last_date);
		lastInRoutineDateView = (TextView) findViewById(R.id.tv_rtn_log_tab_last_in_routine_date);

		// load the custom timer preset
		loadCustomTimerPreset();

		// Restore order: a saved Bundle wins, then a preference snapshot that matches the intent,
		// then a fresh start from the intent extras.
		if (savedInstanceState != null) {

			routineName = savedInstanceState.getString("routineName");
			routineDayOfWeek = savedInstanceState.getString("routineDayOfWeek");
			routineExercise = savedInstanceState.getString("routineExercise");
			routineExerciseSuperset = savedInstanceState.getString("routineExerciseSuperset");
			routineExerciseCardio = savedInstanceState.getBoolean("routineExerciseCardio");
			routineTargetSets = savedInstanceState.getString("routineTargetSets");
			routineTargetWeight = savedInstanceState.getString("routineTargetWeight");
			routineTargetReps = savedInstanceState.getString("routineTargetReps");
			routineTargetRest = savedInstanceState.getString("routineTargetRest");
			routineTargetTime = savedInstanceState.getString("routineTargetTime");
			// Bundle.getInt returns 0 for a missing key, so this branch never leaves the Integer
			// fields null.
			routineExerciseId = savedInstanceState.getInt("routineExerciseId");
			routineExerciseNumTotal = savedInstanceState.getInt("routineExerciseNumTotal");
			routineExerciseNum = savedInstanceState.getInt("routineExerciseNum");
			routineDate = savedInstanceState.getString("routineDate");
			setsLogged = savedInstanceState.getInt("setsLogged");
			setsTarget = savedInstanceState.getInt("setsTarget");
			supersetsLogged = savedInstanceState.getInt("supersetsLogged");
			supersetsTarget = savedInstanceState.getInt("supersetsTarget");
			followingLastLogged = savedInstanceState.getBoolean("followingLastLogged");
			followingLastLoggedInRtn = savedInstanceState.getBoolean("followingLastLoggedInRtn");
			timerStartTime = savedInstanceState.getLong("mStartTime");
			timerRestTime = savedInstanceState.getInt("mRestTime");
			// A new Handler is made here. The previous instance's pending tick was removed in
			// onDestroy, and resumeTimer reposts it on this handler.
			timerHandler = new Handler();

			// reload the proper info
			loadExerciseTargets(false, 0);

		} else {

			// check for pending state in SharedPreferences.
			if ((extras != null) && extras.containsKey("key_routine_name") && extras.containsKey("key_day_of_week") && loadStateFromPrefs(extras)) {

				// load the proper info
				loadExerciseTargets(false, 0);

			} else if ((extras != null) && extras.containsKey("key_routine_name") && extras.containsKey("key_day_of_week")) {

				// Fresh session: the targets are blank, the superset counters are -1, the date is
				// today and the timer is stopped. moveToExercise then picks the routine's first
				// row.
				routineName = extras.getString("key_routine_name");
				routineDayOfWeek = extras.getString("key_day_of_week");
				routineExercise = getString(R.string.none);
				routineExerciseSuperset = "";
				routineExerciseCardio = false;
				routineTargetSets = "";
				routineTargetWeight = "";
				routineTargetReps = "";
				routineTargetRest = "";
				routineTargetTime = "";
				routineExerciseId = 0;
				routineExerciseNumTotal = 0;
				routineExerciseNum = 0;
				// Same date key format that isRecentLog later compares against.
				routineDate = GymUtils.getTodayDateKey();
				setsLogged = 0;
				setsTarget = 0;
				supersetsLogged = -1; // -1 means we are not in a superset
				supersetsTarget = -1; // -1 means we are not in a superset
				followingLastLogged = false;
				followingLastLoggedInRtn = false;
				timerStartTime = 0;
				timerRestTime = 0;
				timerHandler = new Handler();

				// With no direction and no superset flag, moveToExercise takes the first row by
				// exercise_order.
				int retVal = moveToExercise(false, false, false);

				// retVal 1 means the routine day has no rows or the query failed. The targets are
				// then not loaded, and the routine fields keep the placeholders set above.
				if (retVal != 1) {
					loadExerciseTargets(false, 0);
				}
			}
		}

		// A countdown restored from saved state keeps running.
		resumeTimer();
	}

	/**
	 * Save state of the RoutineLog tab in case of paused state
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Each value written here is read back under the same key in onCreate. A new session field
		// needs a put here, a get in onCreate and a matching read in loadStateFromPrefs.
		super.onSaveInstanceState(outState);

		outState.putString("routineName", routineName);
		outState.putString("routineDayOfWeek", routineDayOfWeek);
		outState.putString("routineExercise", routineExercise);
		outState.putString("routineExerciseSuperset", routineExerciseSuperset);
		outState.putBoolean("routineExerciseCardio", routineExerciseCardio);
		outState.putString("routineTargetSets", routineTargetSets);
		outState.putString("routineTargetWeight", routineTargetWeight);
		outState.putString("routineTargetReps", routineTargetReps);
		outState.putString("routineTargetRest", routineTargetRest);
		outState.putString("routineTargetTime", routineTargetTime);
		// The Integer fields are unboxed by putInt, so they must hold values before the activity
		// saves state.
		outState.putInt("routineExerciseId", routineExerciseId);
		outState.putInt("routineExerciseNumTotal", routineExerciseNumTotal);
		outState.putInt("routineExerciseNum", routineExerciseNum);
		outState.putString("routineDate", routineDate);
		outState.putInt("setsLogged", setsLogged);
		outState.putInt("setsTarget", setsTarget);
		outState.putInt("supersetsLogged", supersetsLogged);
		outState.putInt("supersetsTarget", supersetsTarget);
		outState.putBoolean("followingLastLogged", followingLastLogged);
		outState.putBoolean("followingLastLoggedInRtn", followingLastLoggedInRtn);
		// The timer keys use the names mStartTime and mRestTime, the same names loadStateFromPrefs
		// reads from preferences.
		outState.putLong("mStartTime", timerStartTime);
		outState.putInt("mRestTime", timerRestTime);
	}

	@Override
	protected void onDestroy() {
		// The tick and wake lock belong to this instance. A recreated one resumes them in onCreate.
		if (timerHandler != null) {
			timerHandler.removeCallbacks(timerRunnable);
		}
		// The wake lock is released here even if the countdown was never stopped, so it does not
		// outlive the activity.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		super.onDestroy();
	}

	/**
	 * Try to load state information from previous state in SharedPreferences.
	 * 
	 * @param extras Extras from intent that launched this tab. Used to verify that the loaded state corresponds to the intent that started the tab.
	 * 
	 * @return true if successfully loaded state.
	 */
	private boolean loadStateFromPrefs(Bundle extras) {

		// The snapshot is read from the default shared preferences under the same key names as the
		// Bundle.
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String prevRoutineName = myPrefs.getString("routineName", null);
		String prevRoutineDayOfWeek = myPrefs.getString("routineDayOfWeek", null);
		String prevRoutineExercise = myPrefs.getString("routineExercise", null);
		String prevRoutineExerciseSuperset = myPrefs.getString("routineExerciseSuperset", null);
		// routineExerciseNum is stored as an int and turned into text so that matchesSavedExercise
		// can compare it with the exercise_order column. A missing key gives "0".
		String prevRoutineExerciseNum = Integer.toString(myPrefs.getInt("routineExerciseNum", 0));
		String prevRoutineDate = myPrefs.getString("routineDate", null);

		// quick check that prevRoutineName and prevRoutineDayOfWeek correspond to the extras.
		if (prevRoutineName != null && (prevRoutineName.equals(extras.getString("key_routine_name")))) {

			if (prevRoutineDayOfWeek != null && prevRoutineDayOfWeek.equals(extras.getString("key_day_of_week"))) {

				if (prevRoutineExercise != null && prevRoutineExerciseSuperset != null && prevRoutineDate != null && prevRoutineExerciseNum != null) {

					// A snapshot from an earlier day is dropped unless isRecentLog treats it as
					// the same session continuing past midnight.
					if (!isRecentLog(prevRoutineDate, GymUtils.getTodayDateKey())) {
						return false;
					}

					// if state represents an exercise that is no longer in the routine, then do not restore state.
					if (!matchesSavedExercise(prevRoutineName, prevRoutineDayOfWeek, prevRoutineExercise, prevRoutineExerciseSuperset, prevRoutineExerciseNum)) {
						// The snapshot is dropped if its exercise is no longer at the same
						// superset and order in the routine.
						return false;
					}

					// state corresponds to current intent
					routineName = myPrefs.getString("routineName", null);
					routineDayOfWeek = myPrefs.getString("routineDayOfWeek", null);
					routineExercise = myPrefs.getString("routineExercise", null);
					routineExerciseSuperset = myPrefs.getString("routineExerciseSuperset", null);
					routineExerciseCardio = myPrefs.getBoolean("routineExerciseCardio", false);
					routineTargetSets = myPrefs.getString("routineTargetSets", null);
					routineTargetWeight = myPrefs.getString("routineTargetWeight", null);
					routineTargetReps = myPrefs.getString("routineTargetReps", null);
					routineTargetRest = myPrefs.getString("routineTargetRest", null);
					routineTargetTime = myPrefs.getString("routineTargetTime", null);
					routineExerciseId = myPrefs.getInt("routineExerciseId", 0);
					routineExerciseNumTotal = myPrefs.getInt("routineExerciseNumTotal", 0);
					routineExerciseNum = myPrefs.getInt("routineExerciseNum", 0);
					routineDate = myPrefs.getString("routineDate", null);
					setsLogged = myPrefs.getInt("setsLogged", 0);
					setsTarget = myPrefs.getInt("setsTarget", 0);
					supersetsLogged = myPrefs.getInt("supersetsLogged", -1);
					supersetsTarget = myPrefs.getInt("supersetsTarget", -1);
					followingLastLogged = myPrefs.getBoolean("followingLastLogged", false);
					followingLastLoggedInRtn = myPrefs.getBoolean("followingLastLoggedInRtn", false);
					timerStartTime = myPrefs.getLong("mStartTime", 0);
					timerRestTime = myPrefs.getInt("mRestTime", 0);
					// A new Handler is made so that resumeTimer can repost the countdown when
					// mStartTime was not 0.
					timerHandler = new Handler();
					return true;

				}
			}
		}

		// Any mismatch in routine, day or required keys leaves the fields untouched, and onCreate
		// falls through to the fresh-start branch.
		return false;
	}

	/**
	 * Checks if savedDate represents an unfinished workout session: the saved date is today, or it is yesterday and the current
	 * time of day is at most 2 hours.
	 * 
	 * @param savedDate: the previously saved date in SharedPreferences
	 * @param todayDate: today's date
	 * 
	 * @return true if the saved date is "recent"
	 */
	private boolean isRecentLog(String savedDate, String todayDate) {

		if (savedDate.equals(todayDate)) {

			return true;

		} else {

			// now is moved back one day so that it can be compared with the saved date as
			// yesterday.
			Calendar now = Calendar.getInstance();
			now.add(Calendar.DAY_OF_YEAR, -1);

			Calendar prevCal = Calendar.getInstance();
			// prevCal keeps the current time of day. Only year, month and day are replaced, and
			// only year and day of year are compared below.
			int[] dateInts = GymUtils.parseDate(savedDate);
			prevCal.set(Calendar.YEAR, dateInts[0]);
			prevCal.set(Calendar.MONTH, dateInts[1]);
			prevCal.set(Calendar.DAY_OF_MONTH, dateInts[2]);

			int curSeconds = GymUtils.getCurrentTimeSeconds();

			// Example: the saved date is yesterday and GymUtils.getCurrentTimeSeconds() returns
			// 5400, which is at most 2 * 60 * 60 = 7200, so the session is recent. At 10800 it is
			// not. A saved date two days back fails the day check whatever the time.
			return ((now.get(Calendar.YEAR) == prevCal.get(Calendar.YEAR)) && (now.get(Calendar.DAY_OF_YEAR) == prevCal.get(Calendar.DAY_OF_YEAR))
					&& (curSeconds <= 2 * 60 * 60));
		}
	}

	/**
	 * Checks that the first routine row with the given routine name, day and exercise still has the given superset and
	 * exercise order.
	 */
	private boolean matchesSavedExercise(String routineName, String routineDayOfWeek, String routineExercise, String routineExerciseSuperset,
			String routineExerciseNum) {
		// Only the first matching row by exercise_order is checked. If the exercise appears twice
		// in the day, the snapshot matches only when it points at the first occurrence.
		Cursor cursor = managedQuery(Database.routineExercisesUri, null, "title_routine == ? AND day == ? AND title_exercise == ?",
				new String[] { routineName, routineDayOfWeek, routineExercise }, "exercise_order ASC");
		if (cursor != null && cursor.moveToFirst()) {
			String curSuperset = cursor.getString(cursor.getColumnIndex("superset"));
			String curExerciseNum = cursor.getString(cursor.getColumnIndex("exercise_order"));
			// Both checks compare text, so a saved order of "3" matches an exercise_order column
			// read back as "3".
			if (curSuperset.equals(routineExerciseSuperset) && curExerciseNum != null && curExerciseNum.equals(routineExerciseNum)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the "logged/target" counter as the last word of the title button, replacing an
	 * existing counter or appending a new one. Example: "Squat 1/3" with setsLogged 2 and
	 * setsTarget 3 becomes "Squat 2/3", and "Squat" with nothing logged becomes "Squat 0/3".
	 */
	final void updateSetCounter() {

		// The title is a Button, read and written through the TextView type.
		TextView workoutExerciseTitle = (Button) findViewById(R.id.btn_routine_log_title);
		String mTitle = workoutExerciseTitle.getText().toString();
		String setsCounterText = Integer.toString(setsLogged) + "/" + Integer.toString(setsTarget);

		int setsCounterIndex = findSetCounterIndex(mTitle);

		if (setsCounterIndex == -1) {
			// no counter there, append it to the end
			workoutExerciseTitle.setText(mTitle + " " + setsCounterText);
		} else {
			// substring(0, index) drops the old counter and its leading space before the new
			// counter is added.
			workoutExerciseTitle.setText(mTitle.substring(0, setsCounterIndex) + " " + setsCounterText);
		}
	}

	/**
	 * Returns the index of the space before a trailing counter, or -1. The last space-separated
	 * word counts as a counter when it is not empty and contains "/". For "Squat 2/3" this returns
	 * 5; for "Squat" or "Squat " it returns -1.
	 */
	private int findSetCounterIndex(String buttonText) {

		if (buttonText == null || buttonText.length() == 0) {
			return -1;
		}

		int lastSpace = buttonText.lastIndexOf(" ");
		if (lastSpace == -1 || lastSpace == buttonText.length() - 1 || buttonText.substring(lastSpace).indexOf("/") == -1) {
			// no counter there
			return -1;
		} else {
			return lastSpace;
		}
	}

	/**
	 * Replaces the exercise name in the title but keeps a trailing counter for strength exercises.
	 * Cardio titles are replaced whole, since the cardio path never writes a counter.
	 */
	final void setTitleKeepingCounter(String text) {

		TextView workoutExerciseTitle = (Button) findViewById(R.id.btn_routine_log_title);

		if (routineExerciseCardio) {

			workoutExerciseTitle.setText(text);

		} else {
			String mTitle = workoutExerciseTitle.getText().toString();

			int setsCounterIndex = findSetCounterIndex(mTitle);

			if (setsCounterIndex == -1) {

				// no counter there, just set the title
				workoutExerciseTitle.setText(text);

			} else {
				// The kept suffix starts at the space found by findSetCounterIndex.
				workoutExerciseTitle.setText(text + " " + mTitle.substring(setsCounterIndex));
			}
		}
	}

	/**
	 * Shows either the cardio input block or the weight input block, never both. It hides the
	 * history tabs and tables for cardio, because loadExerciseTargets fills those tables only for
	 * strength exercises.
	 */
	final void updateLayoutVisibility() {

		LinearLayout weightActionRectangle = (LinearLayout) findViewById(R.id.ll_rtn_log_weight_action_rectangle);
		LinearLayout cardioActionRectangle = (LinearLayout) findViewById(R.id.ll_rtn_log_cadio_action_rectangle);
		LinearLayout tableTabs = (LinearLayout) findViewById(R.id.ll_rtn_log_history_table_tabs);
		FrameLayout tableFrames = (FrameLayout) findViewById(R.id.ll_rtn_log_history_tables);

		if (routineExerciseCardio) {

			weightActionRectangle.setVisibility(View.GONE);
			cardioActionRectangle.setVisibility(View.VISIBLE);

			tableTabs.setVisibility(View.GONE);
			tableFrames.setVisibility(View.GONE);

		} else {

			weightActionRectangle.setVisibility(View.VISIBLE);
			cardioActionRectangle.setVisibility(View.GONE);

			tableTabs.setVisibility(View.VISIBLE);
			tableFrames.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Load saved value from PreferenceManager. Fill in the text of timerDisplay.
	 */
	private void loadCustomTimerPreset() {
		// onStartTimerClick reads the display text as the countdown seconds, so a non-numeric
		// custom preset makes startTimer do nothing.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String customTimerValue = sp.getString(getString(R.string.prefs_log_category_customtimer_key),
				getString(R.string.prefs_log_category_customtimer_default));
		timerDisplay.setText(customTimerValue);
	}

	/**
	 * Moves to the next or previous exercise of the routine, or to the first exercise of the current superset, and loads it.
	 * 
	 * @return 0 if success, 1 if nothing could be loaded, 2 if the end of the routine was passed and the first exercise was taken.
	 */
	private int moveToExercise(boolean isNextExercise, boolean isPrevExercise, boolean isSuperset) {

		// retVal stays 0 unless a branch below reports that nothing was found (1) or that the move
		// wrapped past the end (2).
		int retVal = 0;
		Cursor cursor;

		try {
			// Rows of the routine day in exercise_order. Where the cursor rests at the end decides
			// which row is loaded.
			cursor = managedQuery(Database.routineExercisesUri, null, "title_routine == ? AND day == ?",
					new String[] { routineName, routineDayOfWeek }, "exercise_order ASC");
			if (cursor != null && cursor.moveToFirst()) {

				// A null routineExerciseId is handled like a call with no direction, so the first
				// row is taken.
				if (!(isPrevExercise || isNextExercise) || routineExerciseId == null) {

					// no exercise to move from: take the first one, or the first one of the current superset
					if (isSuperset) {
						// Superset mode scans forward to the first row whose superset equals
						// routineExerciseSuperset; advanceSuperset uses it to return to the start
						// of a round. If no row matches, the cursor ends after the last row,
						// retVal is 1 and no field changes.
						int idxSuperset = cursor.getColumnIndex("superset");
						while (!cursor.isAfterLast() && !(cursor.getString(idxSuperset).equals(routineExerciseSuperset))) {
							cursor.moveToNext();
							if (cursor.isAfterLast()) {
								retVal = 1;
							}
						}
					}

				} else {

					// cursor to correct row
					while (!(cursor.isAfterLast()) && (routineExerciseId.intValue() != cursor.getInt(cursor.getColumnIndex("_id")))) {
						cursor.moveToNext();
					}

					if (!cursor.isAfterLast() && isPrevExercise) {

						// Moving back from the first row wraps to the last row and still returns
						// 0, unlike moving forward past the end.
						cursor.moveToPrevious();

						if (cursor.isBeforeFirst()) {

							cursor.moveToLast();

						}

					} else if (!cursor.isAfterLast() && isNextExercise) {

						// Example: rows with _id 4, 7 and 9, current id 9. Moving next passes the
						// end, the cursor goes back to 4 and retVal becomes 2, which the
						// auto-advance and superset paths treat as the end of the routine.
						cursor.moveToNext();

						if (cursor.isAfterLast()) {

							// wrap around to the first exercise
							cursor.moveToFirst();
							// return 2 (meaning we are at end of list)
							retVal = 2;
						}
					} else {
						// if we are at after last, then maybe exercise was deleted or something.
						retVal = 1;
					}

				}

				// Fields are copied only when the cursor rests on a row, so every failure path
				// leaves the previous exercise loaded.
				if ((cursor != null) && (!cursor.isAfterLast() && !cursor.isBeforeFirst())) {

					this.routineExerciseNumTotal = cursor.getCount();
					this.routineExerciseNum = cursor.getInt(cursor.getColumnIndex("exercise_order"));
					this.routineExercise = cursor.getString(cursor.getColumnIndex("title_exercise"));
					this.routineExerciseId = cursor.getInt(cursor.getColumnIndex("_id"));
					this.routineExerciseSuperset = cursor.getString(cursor.getColumnIndex("superset"));
					String primary1 = cursor.getString(cursor.getColumnIndex("primary1"));
					// A null primary1 gives false, so the exercise is treated as strength.
					this.routineExerciseCardio = getString(R.string.muscle_cardio).equals(primary1);

					this.routineTargetSets = cursor.getString(cursor.getColumnIndex("target_sets"));
					// target_future1 and target_future2 hold the routine row's weight and time
					// targets.
					this.routineTargetWeight = cursor.getString(cursor.getColumnIndex("target_future1"));
					this.routineTargetReps = cursor.getString(cursor.getColumnIndex("target_reps"));
					this.routineTargetRest = cursor.getString(cursor.getColumnIndex("target_rest"));
					this.routineTargetTime = cursor.getString(cursor.getColumnIndex("target_future2"));
				}
			} else {

				retVal = 1;
			}
		} catch (Exception e) {
			retVal = 1;
		}

		return retVal;
	}

	/**
	 * Load the routine exercise's target sets, reps, rest, and times, and displays the last seen values. Fills in text fields for weight, reps,
	 * rest, and time
	 */
	private void loadExerciseTargets(boolean doAnimation, int exerciseName) {

		//reset counters
		setsLogged = 0;
		setsTarget = 3; // by default set to 3 in case not cardio. Will get updated later

		//reset this variable
		followingLastLogged = false;
		// Both follow flags are cleared first, so only the branch chosen below can set one.
		followingLastLoggedInRtn = false;

		// For profile 0, the level, targetLevel and cardioLevel suffixes also match rows whose
		// profile column is null.
		UserProfile current = GymUtils.getCurrentProfile(getBaseContext());
		String level = "";
		if (current.getProfileId() == 0) {
			level = " OR profile_identifier IS NULL";
		}

		String targetLevel = current.getProfileId() == 0 ? " OR target_profile_id IS NULL" : "";

		String cardioLevel = current.getProfileId() == 0 ? " OR target_profile_id IS NULL" : "";

		// Strength inputs come from the first source that exists: the target goal row of this
		// routine exercise, the latest earlier log in this routine, the routine row's own targets,
		// the latest earlier log in any routine, or blanks.
		if (!routineExerciseCardio) {
			// The routine exercise id is written into the selection text; the profile id is passed
			// as a bound argument.
			Cursor c = managedQuery(Database.targetGoalsUri,
					null,
					"routine_exercise_fk == '" + Integer.toString(routineExerciseId.intValue()) + "' AND (target_profile_id == ?" + targetLevel + ")",
					new String[] { Integer.toString(current.getProfileId()) }, null);

			if (c != null && c.moveToFirst()) {

				String targetSets = c.getString(c.getColumnIndex("target_sets"));
				String targetWeight = c.getString(c.getColumnIndex("target_weight"));
				String targetReps = c.getString(c.getColumnIndex("target_reps"));
				String targetRest = c.getString(c.getColumnIndex("target_rest"));
				String targetTime = c.getString(c.getColumnIndex("target_time"));

				// An empty or dash target clears the input instead of showing the placeholder.
				weightInput.setText(isRealValue(targetWeight) ? targetWeight : "");
				repsInput.setText(isRealValue(targetReps) ? targetReps : "");
				restInput.setText(isRealValue(targetRest) ? targetRest : "");
				timeInput.setText(isRealValue(targetTime) ? targetTime : "");

				/*
				 * store comma separated target weights (n,n,n,...) in weightInput's content description,
				 * to be used later in fillTargetsFromSetLog()
				 */

				if (isRealValue(targetWeight) && targetWeight.contains(",")) {
					weightInput.setContentDescription(targetWeight);
				} else {
					weightInput.setContentDescription("");
				}

				/*
				 * store comma separated target reps in repsInput's content description,
				 * to be used later in fillTargetsFromSetLog()
				 */

				if (isRealValue(targetReps) && targetReps.contains(",")) {
					repsInput.setContentDescription(targetReps);
				} else {
					repsInput.setContentDescription("");
				}

				// fill in sets
				if (isRealValue(targetSets)) {
					this.setsTarget = Integer.parseInt(targetSets);
				} else {
					// With no sets target, the count comes from a comma list: "100,110,120" gives
					// 3 sets. The weight list is checked before the reps list, and a single value
					// keeps the default of 3.
					if (isRealValue(targetWeight) && targetWeight.contains(",")) {
						String[] weightList = targetWeight.split(",");
						setsTarget = weightList.length;
					} else if (isRealValue(targetReps) && targetReps.contains(",")) {
						String[] repsList = targetReps.split(",");
						setsTarget = repsList.length;
					}
				}

			} else { // null target

				// the default is to use last seen value in this routine.
				Cursor cursor = managedQuery(Database.logsUri, null, "date < ? AND title_exercise == ? AND title_routine == ? AND (profile_identifier == ?"
						+ level + ")", new String[] { routineDate, routineExercise, routineName, Integer.toString(current.getProfileId()) }, "date ASC");

				// Only the existence of an earlier log in this routine is checked here.
				// fillTargetsFromSetLog later reads that log's set rows because
				// followingLastLoggedInRtn is set.
				if (cursor != null && cursor.moveToLast()) {

					followingLastLoggedInRtn = true;

				} else if (isRealValue(routineTargetWeight) || isRealValue(routineTargetReps) || isRealValue(routineTargetRest)
						|| isRealValue(routineTargetTime) || isRealValue(routineTargetSets)) {

					// The routine row's own targets are used only when this routine has no earlier
					// log of the exercise.
					weightInput.setText(isRealValue(routineTargetWeight) ? routineTargetWeight : "");
					repsInput.setText(isRealValue(routineTargetReps) ? routineTargetReps : "");
					restInput.setText(isRealValue(routineTargetRest) ? routineTargetRest : "");
					timeInput.setText(isRealValue(routineTargetTime) ? routineTargetTime : "");

					/*
					 * store comma separated target weights (n,n,n,...) in weightInput's content description,
					 * to be used later in fillTargetsFromSetLog()
					 */

					if (isRealValue(routineTargetWeight) && routineTargetWeight.contains(",")) {
						weightInput.setContentDescription(routineTargetWeight);
					} else {
						weightInput.setContentDescription("");
					}

					/*
					 * store comma separated target reps in repsInput's content description,
					 * to be used later in fillTargetsFromSetLog()
					 */
					if (isRealValue(routineTargetReps) && routineTargetReps.contains(",")) {
						repsInput.setContentDescription(routineTargetReps);
					} else {
						repsInput.setContentDescription("");
					}

					if (isRealValue(routineTargetSets)) {
						this.setsTarget = Integer.parseInt(routineTargetSets);
					} else {
						if (isRealValue(routineTargetWeight) && routineTargetWeight.contains(",")) {
							String[] weightList = routineTargetWeight.split(",");
							setsTarget = weightList.length;
						} else if (isRealValue(routineTargetReps) && routineTargetReps.contains(",")) {
							String[] repsList = routineTargetReps.split(",");
							setsTarget = repsList.length;
						}
					}

				} else {

					// if there are no values targets or seen in this routine, use the last seen value.
					cursor = managedQuery(Database.logsUri, null, "date < ? AND title_exercise == ? AND (profile_identifier == ?" + level + ")",
							new String[] { routineDate, routineExercise, Integer.toString(current.getProfileId()) }, "date ASC");

					// Same check for any routine. followingLastLogged makes fillTargetsFromSetLog
					// read the latest earlier log of this exercise anywhere.
					if (cursor != null && cursor.moveToLast()) {

						this.followingLastLogged = true;
					}

					else {
						// make everything blank
						weightInput.setText("");
						// Clearing the content descriptions keeps fillTargetsFromSetLog from
						// reusing the previous exercise's comma lists.
						weightInput.setContentDescription("");
						repsInput.setText("");
						repsInput.setContentDescription("");
						restInput.setText("");
						timeInput.setText("");
					}

				}

			}

			// now get today's note for this exercise in this routine
			Cursor mcursor = managedQuery(Database.logsUri, null, "date == ? AND title_exercise == ? AND title_routine == ? AND (profile_identifier == ?"
					+ level + ")", new String[] { routineDate, routineExercise, routineName, Integer.toString(current.getProfileId()) }, "date ASC");

			// if there is one, display it
			if (mcursor != null && mcursor.moveToFirst()) {
				// Shows the note of today's first log for this exercise in this routine, so
				// returning to the exercise brings back the note saved with earlier sets.
				noteInput.setText(mcursor.getString(mcursor.getColumnIndex("note")));
			}
			// or there is none, then we display nothing
			else {
				noteInput.setText("");
			}
		}

		else {

			// The cardio inputs are looked up on each load instead of being kept in fields.
			EditText et_routine_log_cardio_note = (EditText) findViewById(R.id.et_log_ex_cardio_note);
			EditText et_routine_log_cardio_time_min = (EditText) findViewById(R.id.et_log_ex_cardio_time_min);
			EditText et_routine_log_cardio_time_sec = (EditText) findViewById(R.id.et_log_ex_cardio_time_sec);
			EditText et_routine_log_cardio_distance = (EditText) findViewById(R.id.et_log_ex_cardio_distance);
			EditText et_routine_log_cardio_calories = (EditText) findViewById(R.id.et_log_ex_cardio_calories);
			EditText et_routine_log_cardio_speed = (EditText) findViewById(R.id.et_log_ex_cardio_speed);
			EditText et_routine_log_cardio_heartrate = (EditText) findViewById(R.id.et_log_ex_cardio_heartrate);
			EditText et_routine_log_cardio_intensity = (EditText) findViewById(R.id.et_log_ex_cardio_intensity);
			EditText et_routine_log_cardio_incline = (EditText) findViewById(R.id.et_log_ex_cardio_incline);
			EditText et_routine_log_cardio_sets = (EditText) findViewById(R.id.et_log_ex_cardio_sets);
			EditText et_routine_log_cardio_other = (EditText) findViewById(R.id.et_log_ex_cardio_other);

			//check routine exercise target table for targets
			Cursor c = managedQuery(Database.targetCardioGoalsUri, null,
					"routine_exercise_fk == ? AND (target_profile_id == ?" + cardioLevel + ")",
					new String[] { Integer.toString(routineExerciseId), Integer.toString(current.getProfileId()) }, null);

			// Cardio inputs come from the cardio target row, else the latest log of this routine
			// exercise up to routineDate, else the latest log of the exercise anywhere. The note
			// is filled only from a log, never from targets.
			if (c != null && c.moveToFirst()) {
				String targetTimeMin = c.getString(c.getColumnIndex("target_time_min"));
				String targetTimeSec = c.getString(c.getColumnIndex("target_time_sec"));
				String targetDistance = c.getString(c.getColumnIndex("target_distance"));
				String targetCalories = c.getString(c.getColumnIndex("target_calories"));
				String targetSpeed = c.getString(c.getColumnIndex("target_speed"));
				String targetHeartRate = c.getString(c.getColumnIndex("target_heartrate"));
				String targetIntensity = c.getString(c.getColumnIndex("target_intensity"));
				String targetIncline = c.getString(c.getColumnIndex("target_incline"));
				// The target_rpm column fills the sets input.
				String targetSets = c.getString(c.getColumnIndex("target_rpm"));
				String targetOther = c.getString(c.getColumnIndex("target_other"));

				et_routine_log_cardio_time_min.setText(isRealValue(targetTimeMin) ? targetTimeMin : "");
				et_routine_log_cardio_time_sec.setText(isRealValue(targetTimeSec) ? targetTimeSec : "");
				et_routine_log_cardio_distance.setText(isRealValue(targetDistance) ? targetDistance : "");
				et_routine_log_cardio_calories.setText(isRealValue(targetCalories) ? targetCalories : "");
				et_routine_log_cardio_speed.setText(isRealValue(targetSpeed) ? targetSpeed : "");
				et_routine_log_cardio_heartrate.setText(isRealValue(targetHeartRate) ? targetHeartRate : "");
				et_routine_log_cardio_intensity.setText(isRealValue(targetIntensity) ? targetIntensity : "");
				et_routine_log_cardio_incline.setText(isRealValue(targetIncline) ? targetIncline : "");
				et_routine_log_cardio_sets.setText(isRealValue(targetSets) ? targetSets : "");
				et_routine_log_cardio_other.setText(isRealValue(targetOther) ? targetOther : "");

			} else {

				// lastLogId stays -1 when no log is found.
				int lastLogId = -1;
				String lastLogNote = null;

				//get last logged event from this exercise.
				Cursor cursor = managedQuery(
						Database.logsUri,
						null,
						"date <= ? AND title_exercise == ? AND title_routine == ? AND rtn_ex_id == ? AND (profile_identifier == ?" + level + ")",
						new String[] { routineDate, routineExercise, routineName, Integer.toString(routineExerciseId),
								Integer.toString(current.getProfileId()) }, "date ASC, time ASC");

				// Unlike the strength history queries, these use date <= and also sort by time, so
				// a cardio entry logged earlier today is the one reused.
				if (cursor != null && cursor.moveToLast()) {
					lastLogId = cursor.getInt(cursor.getColumnIndex("_id"));
					lastLogNote = cursor.getString(cursor.getColumnIndex("note"));
				}

				// look for last seen happens anywhere
				else {
					cursor = managedQuery(Database.logsUri, null, "date <= ? AND title_exercise == ? AND (profile_identifier == ?" + level + ")",
							new String[] { routineDate, routineExercise, Integer.toString(current.getProfileId()) }, "date ASC, time ASC");

					if (cursor != null && cursor.moveToLast()) {
						lastLogId = cursor.getInt(cursor.getColumnIndex("_id"));
						lastLogNote = cursor.getString(cursor.getColumnIndex("note"));
					}
				}

				// when no previous time seen
				if (lastLogId == -1 || lastLogNote == null) {
					// nothing to do.
				} else {

					// Reached only when a log was found and its note is not null. The last cardio
					// row of that log fills every cardio input.
					Cursor mcursor = managedQuery(Database.logCardioHelpersUri, null, "log_fk == '" + lastLogId + "'", null, null);

					if (mcursor != null && mcursor.moveToLast()) {
						String lastTimeMin = mcursor.getString(mcursor.getColumnIndex("time_min"));
						String lastTimeSec = mcursor.getString(mcursor.getColumnIndex("time_sec"));
						String lastDistance = mcursor.getString(mcursor.getColumnIndex("distance"));
						String lastCalories = mcursor.getString(mcursor.getColumnIndex("calories"));
						String lastSpeed = mcursor.getString(mcursor.getColumnIndex("speed"));
						String lastHeartRate = mcursor.getString(mcursor.getColumnIndex("heartrate"));
						String lastIntensity = mcursor.getString(mcursor.getColumnIndex("intensity"));
						String lastIncline = mcursor.getString(mcursor.getColumnIndex("incline"));
						String lastSets = mcursor.getString(mcursor.getColumnIndex("sets"));
						String lastOther = mcursor.getString(mcursor.getColumnIndex("other"));

						et_routine_log_cardio_note.setText(isRealValue(lastLogNote) ? lastLogNote : "");
						et_routine_log_cardio_time_min.setText(isRealValue(lastTimeMin) ? lastTimeMin : "");
						et_routine_log_cardio_time_sec.setText(isRealValue(lastTimeSec) ? lastTimeSec : "");
						et_routine_log_cardio_distance.setText(isRealValue(lastDistance) ? lastDistance : "");
						et_routine_log_cardio_calories.setText(isRealValue(lastCalories) ? lastCalories : "");
						et_routine_log_cardio_speed.setText(isRealValue(lastSpeed) ? lastSpeed : "");
						et_routine_log_cardio_heartrate.setText(isRealValue(lastHeartRate) ? lastHeartRate : "");
						et_routine_log_cardio_intensity.setText(isRealValue(lastIntensity) ? lastIntensity : "");
						et_routine_log_cardio_incline.setText(isRealValue(lastIncline) ? lastIncline : "");
						et_routine_log_cardio_sets.setText(isRealValue(lastSets) ? lastSets : "");
						et_routine_log_cardio_other.setText(isRealValue(lastOther) ? lastOther : "");
					}
				}
			}
		}

		// special superset cases
		if (supersetsLogged < 0 && !routineExerciseSuperset.equals("no")) {

			// Entering a superset: the round count is taken from the sets target of the first
			// superset exercise reached, and the round counter starts at 0.
			supersetsTarget = setsTarget;
			supersetsLogged = 0;
			GymUtils.showToast(this, getString(R.string.routine_log_superset_ahead));

		} else if (supersetsLogged >= 0 && !routineExerciseSuperset.equals("no")) {

			// Inside a superset, every exercise shows the superset's round count instead of its
			// own target.
			setsTarget = supersetsTarget;
		}

		RelativeLayout logContainer = (RelativeLayout) findViewById(R.id.ll_log_top_control_bar);
		// With doAnimation, the title, counter and tables are not refreshed here. A hold animation
		// starts with a SlideAnimationListener that gets the exerciseName value, which every
		// caller passes as 0 or a slide animation id.
		if (doAnimation) {
			Animation hold = AnimationUtils.loadAnimation(this, R.anim.hold);
			hold.setAnimationListener(new SlideAnimationListener(this, exerciseName, logContainer));
			logContainer.startAnimation(hold);
		} else {
			// Cardio needs only the title and the layout switch; the set counter and history
			// tables are strength-only.
			if (routineExerciseCardio) {
				setTitleKeepingCounter(routineExercise);
				updateLayoutVisibility();
			} else {
				setTitleKeepingCounter(routineExercise);
				updateSetCounter();
				updateLayoutVisibility();
				loadTodayRows();
				loadLastRows();
				loadLastInRoutineRows();
				// fillTargetsFromSetLog must run after loadTodayRows, because it indexes the
				// target lists and earlier sets by the setsLogged value that loadTodayRows
				// recounts.
				fillTargetsFromSetLog();
			}
		}

		// A SaveLogStateTask is started after every load, restores included.
		new SaveLogStateTask(this, this).execute();

	}

	/**
	 * Advances to the next exercise of the current superset, or back to the superset's first exercise for its next round.
	 * Assumption: We are in a superset. So supersetsLogged >= 0
	 */
	private void advanceSuperset() {

		// Kept to detect when the move leaves the superset, and to find the superset's first row
		// again.
		String currentSuperset = this.routineExerciseSuperset;

		// advance to next exercise (this might be part of the current superset)
		int retVal = moveToExercise(true, false, false);

		// A round ends when the next row belongs to another superset or the routine wrapped.
		// Example: superset A holds exercises 2 and 3 and runs 3 rounds. Logging 2 moves to 3 with
		// no round change; logging 3 moves to 4, supersetsLogged becomes 1, and the cursor goes
		// back to exercise 2.
		if (retVal == 2 || !currentSuperset.equals(this.routineExerciseSuperset)) {
			// one round of the superset is over

			supersetsLogged++;

			if (supersetsLogged == supersetsTarget) {
				// user just finished the superset
				supersetsTarget = -1;
				// After the last round, both counters return to -1 and the exercise already moved
				// to stays loaded.
				supersetsLogged = -1;

				// if user has reached the end, then take to summary.
				if (retVal == 2) {
					// Wrapping past the routine's end after the final round opens the summary. A
					// plain View is enough because onSummaryClick reads only its context.
					onSummaryClick(new View(this));
					// finish and return
					finish();
					return;
				}

			} else if (supersetsLogged != supersetsTarget) {
				// go back to the first exercise of the superset.
				this.routineExerciseSuperset = currentSuperset;
				// The move above overwrote routineExerciseSuperset, so it is restored before
				// searching for the superset's first row.
				moveToExercise(false, false, true);
				GymUtils.showToast(this, getString(R.string.routine_log_superset_next));

			}
		}

		// The history date labels are cleared so that the previous exercise's dates do not remain;
		// the loaders set them again only when an earlier log exists.
		this.lastDateView.setText("");
		this.lastInRoutineDateView.setText("");
		loadExerciseTargets(true, R.anim.slide_in_right);

	}

	/**
	 * Auto-advance after the target is reached. It makes the same move as the Next button but
	 * keeps the superset counters, and passing the routine's end opens the summary and finishes
	 * instead of wrapping.
	 */
	private void onNextExerciseClick() {

		int retVal = moveToExercise(true, false, false);

		if (retVal == 2) {
			onSummaryClick(new View(this));
			// finish and return
			finish();
			return;
		} else if (retVal != 1) {
			this.lastDateView.setText("");
			this.lastInRoutineDateView.setText("");
			loadExerciseTargets(true, R.anim.slide_in_right);
		}

	}

	/**
	 * Next button. It leaves any superset, and at the routine's end it wraps to the first
	 * exercise, since retVal 2 is loaded like 0.
	 */
	public void onNextExerciseClick(View view) {

		// clear superset
		supersetsTarget = -1;
		supersetsLogged = -1;

		int retVal = moveToExercise(true, false, false);

		if (retVal != 1) {
			this.lastDateView.setText("");
			this.lastInRoutineDateView.setText("");
			loadExerciseTargets(true, R.anim.slide_in_right);
		}

	}

	/**
	 * Previous button. It keeps the superset counters, and moving back from the first exercise
	 * wraps to the last.
	 */
	public void onPreviousExerciseClick(View view) {

		int retVal = moveToExercise(false, true, false);

		if (retVal != 1) {
			this.lastDateView.setText("");
			this.lastInRoutineDateView.setText("");
			loadExerciseTargets(true, R.anim.slide_in_left);
		}

	}

	/**
	 * This function calculates the setsLogged and displays all the respective rows
	 */
	final void loadTodayRows() {

		// Rebuilds today's table and recounts setsLogged from stored rows, so the counter matches
		// the database after an edit or restore.
		UserProfile current = GymUtils.getCurrentProfile(getBaseContext());

		// clear all rows of the column
		exerciseRowContainer.removeAllViews();

		String level = "";
		if (current.getProfileId() == 0) {
			level = " OR profile_identifier IS NULL";
		}

		// Rows with a null rtn_ex_id also match, so such logs count as today's log of this routine
		// exercise.
		final Cursor cursor = managedQuery(Database.logsUri, null, "date == ? AND title_exercise == ? AND title_routine == ? AND (profile_identifier == ?"
				+ level + ") AND (rtn_ex_id == ? OR rtn_ex_id IS NULL)", new String[] { routineDate, routineExercise, routineName,
				Integer.toString(current.getProfileId()), Integer.toString(routineExerciseId) }, "date ASC");

		int count = 0;
		if (cursor != null && cursor.moveToFirst()) {

			String weightUnit = GymUtils.getWeightUnit(this);
			// Only the first matching log is used. Its set rows in setnum order become the table,
			// and their count becomes setsLogged.
			String logFK = Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")));

			Cursor c = managedQuery(Database.logHelpersUri, null, "log_fk == '" + logFK + "'", null, "setnum ASC");

			// When a log exists but has no set rows, neither set rows nor the placeholder are
			// added, and setsLogged keeps its previous value.
			if (c != null && c.moveToFirst()) {
				while (!(c.isAfterLast())) {

					String setnum = c.getString(c.getColumnIndex("setnum"));
					String weight = c.getString(c.getColumnIndex("weight"));
					String reps = c.getString(c.getColumnIndex("reps"));
					String rest = c.getString(c.getColumnIndex("rest"));
					String time = c.getString(c.getColumnIndex("time"));

					LinearLayout setLayout = createSetRow(setnum, weight, reps, rest, time, weightUnit, logFK);
					exerciseRowContainer.addView(setLayout);
					c.moveToNext();
					count++;
				}

				setsLogged = count;
				updateSetCounter();
				// The return skips the placeholder branch.
				return;
			}

		} else {
			// display empty row.
			TextView emptyRow = (TextView) getLayoutInflater().inflate(R.layout.routine_log_empty_row, null);
			// No log exists today, so setsLogged becomes 0 and the counter shows it.
			exerciseRowContainer.addView(emptyRow);

			setsLogged = count;
			updateSetCounter();
		}
	}

	/**
	 * Builds one row of today's table. idee is the parent log's id, kept as the edit link's
	 * content description for onCurrentExerciseEditClick. Blank values stay blank and others get
	 * units: with a weight unit text such as kg, weight "60" shows "60kg" and rest "90" shows
	 * "90s".
	 */
	private LinearLayout createSetRow(String setnum, String weight, String reps, String rest, String time, String weightUnit, String idee) {

		LinearLayout setLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.routine_log_curr_row, null);

		TextView tv_setnum = (TextView) setLayout.findViewById(R.id.tv_routine_log_curr_row_setnum);
		TextView tv_weight = (TextView) setLayout.findViewById(R.id.tv_routine_log_curr_row_weight);
		TextView tv_reps = (TextView) setLayout.findViewById(R.id.tv_routine_log_curr_row_reps);
		TextView tv_rest = (TextView) setLayout.findViewById(R.id.tv_routine_log_curr_row_rest);
		TextView tv_time = (TextView) setLayout.findViewById(R.id.tv_routine_log_curr_row_time);
		TextView tv_edit = (TextView) setLayout.findViewById(R.id.tv_routine_log_curr_row_action);

		tv_setnum.setText(setnum == null || setnum.equals("") ? "" : setnum);
		tv_weight.setText(weight == null || weight.equals("") ? "" : weight + weightUnit);
		tv_reps.setText(reps == null || reps.equals("") ? "" : reps);
		tv_rest.setText(rest == null || rest.equals("") ? "" : rest + "s");
		tv_time.setText(time == null || time.equals("") ? "" : time + "s");
		tv_edit.setContentDescription(idee);
		GymUtils.setLinkText(this, tv_edit, getString(R.string.log_history_header_edit));
		return setLayout;
	}

	/**
	 * Shows the set rows of the latest log before routineDate for this exercise, or the
	 * placeholder row.
	 */
	final void loadLastRows() {

		UserProfile current = GymUtils.getCurrentProfile(getBaseContext());

		lastExerciseRowContainer.removeAllViews();

		String level = "";
		if (current.getProfileId() == 0) {
			level = " OR profile_identifier IS NULL";
		}

		// There is no title_routine filter, so the latest earlier log may come from another
		// routine.
		final Cursor cursor = managedQuery(Database.logsUri, null, "date < ? AND title_exercise == ? AND (profile_identifier == ?" + level + ")",
				new String[] { routineDate, routineExercise, Integer.toString(current.getProfileId()) }, "date ASC");

		// Rows are sorted by date ascending, so the last row belongs to the most recent earlier
		// day.
		if (cursor != null && cursor.moveToLast()) {

			String logFK = Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")));
			String weightUnit = GymUtils.getWeightUnit(this);
			TextView dateText = (TextView) findViewById(R.id.tv_rtn_log_tab_last_date);
			dateText.setText(cursor.getString(cursor.getColumnIndex("date")));
			// The date label keeps the log id as its content description.
			dateText.setContentDescription(logFK);

			final Cursor c = managedQuery(Database.logHelpersUri, null, "log_fk == '" + logFK + "'", null, "setnum ASC");

			if (c != null && c.moveToFirst()) {
				while (!(c.isAfterLast())) {

					LinearLayout lastSetLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.routine_log_last_row, null);

					TextView tv_setnum = (TextView) lastSetLayout.findViewById(R.id.tv_routine_log_last_row_setnum);
					TextView tv_weight = (TextView) lastSetLayout.findViewById(R.id.tv_routine_log_last_row_weight);
					TextView tv_reps = (TextView) lastSetLayout.findViewById(R.id.tv_routine_log_last_row_reps);
					TextView tv_rest = (TextView) lastSetLayout.findViewById(R.id.tv_routine_log_last_row_rest);
					TextView tv_time = (TextView) lastSetLayout.findViewById(R.id.tv_routine_log_last_row_time);
					TextView tv_note = (TextView) lastSetLayout.findViewById(R.id.tv_routine_log_last_row_note);

					tv_setnum.setText(c.getString(c.getColumnIndex("setnum")));
					tv_reps.setText(c.getString(c.getColumnIndex("reps")));
					String lastWeight = c.getString(c.getColumnIndex("weight"));
					String lastRest = c.getString(c.getColumnIndex("rest"));
					String lastTime = c.getString(c.getColumnIndex("time"));
					tv_weight.setText(lastWeight == null || lastWeight.equals("") ? "" : lastWeight + weightUnit);
					tv_rest.setText(lastRest == null || lastRest.equals("") ? "" : lastRest + "s");
					tv_time.setText(lastTime == null || lastTime.equals("") ? "" : lastTime + "s");

					// The note belongs to the log, not to the set, so every row shows the same
					// note link. onNoteClick displays the text kept in its content description.
					String lastNote = cursor.getString(cursor.getColumnIndex("note"));
					if (lastNote != null && !lastNote.equals("")) {
						tv_note.setContentDescription(cursor.getString(cursor.getColumnIndex("note")));
						GymUtils.setLinkText(this, tv_note, getString(R.string.log_history_header_yes));
					} else {
						tv_note.setContentDescription("");
						tv_note.setText(getString(R.string.log_history_header_no));
					}

					lastExerciseRowContainer.addView(lastSetLayout);
					c.moveToNext();
				}
			}

		} else {
			// display empty row.
			TextView emptyRow = (TextView) getLayoutInflater().inflate(R.layout.routine_log_empty_row, null);
			lastExerciseRowContainer.addView(emptyRow);
		}
	}

	final void loadLastInRoutineRows() {

		UserProfile current = GymUtils.getCurrentProfile(getBaseContext());

		lastInRoutineRowContainer.removeAllViews();

		String level = "";
		if (current.getProfileId() == 0) {
			level = " OR profile_identifier IS NULL";
		}

		// Like loadLastRows but limited to this routine; the last day may hold logs of this
		// exercise under several routine exercise ids.
		final Cursor cursor = managedQuery(Database.logsUri, null, "date < ? AND title_exercise == ? AND title_routine == ? AND (profile_identifier == ?"
				+ level + ")", new String[] { routineDate, routineExercise, routineName, Integer.toString(current.getProfileId()) }, "date ASC");
		if (cursor != null && cursor.moveToLast()) {

			// The walk starts at the last row and stays within the last date, looking for a log
			// whose rtn_ex_id is this routine exercise. Example: the last date has logs with
			// rtn_ex_id 5 then 7 and the current id is 5; the walk passes 7 and stops on 5.
			// Reaching an earlier date, or running off the front, falls back to the last row.
			String prevDate = cursor.getString(cursor.getColumnIndex("date"));
			// several logs may exist on the last day: look for the one of this routine exercise
			while (cursor.getCount() > 1 && !cursor.isBeforeFirst()) {

				boolean sameDate = prevDate.equals(cursor.getString(cursor.getColumnIndex("date")));

				if (!sameDate) {
					// mark so cursor goes to last
					cursor.moveToLast();
					break;
				}

				String rtnExId = cursor.getString(cursor.getColumnIndex("rtn_ex_id"));

				if (rtnExId != null && !rtnExId.equals("") && Integer.parseInt(rtnExId) == routineExerciseId) {
					// cursor is in correct position
					break;
				}
				cursor.moveToPrevious();

			}

			// Running past the first row leaves the cursor before it, so the last row is used.
			if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
				cursor.moveToLast();
			}

			String logFK = Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")));
			String weightUnit = GymUtils.getWeightUnit(this);
			final TextView dateText = (TextView) findViewById(R.id.tv_rtn_log_tab_last_in_routine_date);
			dateText.setText(cursor.getString(cursor.getColumnIndex("date")));
			dateText.setContentDescription(logFK);

			Cursor c = managedQuery(Database.logHelpersUri, null, "log_fk == '" + logFK + "'", null, "setnum ASC");

			if (c != null && c.moveToFirst()) {
				while (!(c.isAfterLast())) {

					LinearLayout lastInRtnSetLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.routine_log_last_row, null);

					TextView tv_setnum = (TextView) lastInRtnSetLayout.findViewById(R.id.tv_routine_log_last_row_setnum);
					TextView tv_weight = (TextView) lastInRtnSetLayout.findViewById(R.id.tv_routine_log_last_row_weight);
					TextView tv_reps = (TextView) lastInRtnSetLayout.findViewById(R.id.tv_routine_log_last_row_reps);
					TextView tv_rest = (TextView) lastInRtnSetLayout.findViewById(R.id.tv_routine_log_last_row_rest);
					TextView tv_time = (TextView) lastInRtnSetLayout.findViewById(R.id.tv_routine_log_last_row_time);
					TextView tv_note = (TextView) lastInRtnSetLayout.findViewById(R.id.tv_routine_log_last_row_note);

					tv_setnum.setText(c.getString(c.getColumnIndex("setnum")));
					tv_reps.setText(c.getString(c.getColumnIndex("reps")));
					String lastWeight = c.getString(c.getColumnIndex("weight"));
					String lastRest = c.getString(c.getColumnIndex("rest"));
					String lastTime = c.getString(c.getColumnIndex("time"));
					tv_weight.setText(lastWeight == null || lastWeight.equals("") ? "" : lastWeight + weightUnit);
					tv_rest.setText(lastRest == null || lastRest.equals("") ? "" : lastRest + "s");
					tv_time.setText(lastTime == null || lastTime.equals("") ? "" : lastTime + "s");

					String lastNote = cursor.getString(cursor.getColumnIndex("note"));
					if (lastNote != null && !lastNote.equals("")) {
						tv_note.setContentDescription(cursor.getString(cursor.getColumnIndex("note")));
						GymUtils.setLinkText(this, tv_note, getString(R.string.log_history_header_yes));
					} else {
						tv_note.setContentDescription("");
						tv_note.setText(getString(R.string.log_history_header_no));
					}

					lastInRoutineRowContainer.addView(lastInRtnSetLayout);
					c.moveToNext();
				}
			}

		} else {
			// display empty row.
			TextView emptyRow = (TextView) getLayoutInflater().inflate(R.layout.routine_log_empty_row, null);
			lastInRoutineRowContainer.addView(emptyRow);
		}
	}

	/**
	 * Fills the weight, reps, rest and time inputs for the next set. With a follow flag, it reads
	 * the chosen earlier log's set rows, sets both targets to their count and picks the row for
	 * the next set. Otherwise it picks the next entry from the comma lists kept in the content
	 * descriptions.
	 */
	final void fillTargetsFromSetLog() {

		UserProfile current = GymUtils.getCurrentProfile(getBaseContext());
		String level = "";
		if (current.getProfileId() == 0) {
			level = " OR profile_identifier IS NULL";
		}

		Cursor cursor = null;
		boolean valid = false;

		if (this.followingLastLogged || this.followingLastLoggedInRtn) {

			if (this.followingLastLogged) {

				// Same query as loadLastRows: the latest earlier log of this exercise in any
				// routine.
				cursor = managedQuery(Database.logsUri, null, "date < ? AND title_exercise == ? AND (profile_identifier == ?" + level + ")",
						new String[] { routineDate, routineExercise, Integer.toString(current.getProfileId()) }, "date ASC");

				if (cursor != null && cursor.moveToLast()) {
					valid = true;
				}

			} else if (followingLastLoggedInRtn) {

				cursor = managedQuery(Database.logsUri, null, "date < ? AND title_exercise == ? AND title_routine == ? AND (profile_identifier == ?"
						+ level + ")", new String[] { routineDate, routineExercise, routineName, Integer.toString(current.getProfileId()) }, "date ASC");

				if (cursor != null && cursor.moveToLast()) {

					// Same walk as in loadLastInRoutineRows: on the last date, prefer the log of
					// this routine exercise, otherwise use the last row.
					String prevDate = cursor.getString(cursor.getColumnIndex("date"));
					// several logs may exist on the last day: look for the one of this routine exercise
					while (cursor.getCount() > 1 && !cursor.isBeforeFirst()) {

						boolean sameDate = prevDate.equals(cursor.getString(cursor.getColumnIndex("date")));

						if (!sameDate) {
							// mark so cursor goes to last
							cursor.moveToLast();
							break;
						}

						String rtnExId = cursor.getString(cursor.getColumnIndex("rtn_ex_id"));

						if (rtnExId != null && !rtnExId.equals("") && Integer.parseInt(rtnExId) == routineExerciseId) {
							// cursor is in correct position
							break;
						}
						cursor.moveToPrevious();

					}

					valid = true;
				}
			}

			if (valid) {
				// After the walk the cursor may sit before the first row; the last row is used
				// then.
				if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
					cursor.moveToLast();
				}
				String logId = Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")));
				Cursor c = managedQuery(Database.logHelpersUri, null, "log_fk == '" + logId + "'", null, "setnum ASC");

				if (c != null && c.moveToFirst()) {

					int count = c.getCount();

					this.setsTarget = count;
					// supersetsTarget is set here even outside a superset. Only supersetsLogged
					// decides whether a superset is active.
					this.supersetsTarget = count;
					updateSetCounter();

					// Example: the earlier log has 3 sets. With setsLogged 1 the second set's
					// values are shown, and with setsLogged 3 or more the third set is repeated.
					int offset = setsLogged < setsTarget ? setsLogged : setsTarget - 1;

					if (c.moveToPosition(offset)) {

						weightInput.setText(c.getString(c.getColumnIndex("weight")));
						repsInput.setText(c.getString(c.getColumnIndex("reps")));
						restInput.setText(c.getString(c.getColumnIndex("rest")));
						timeInput.setText(c.getString(c.getColumnIndex("time")));
					}

				}

			}

		} else { // use the comma separated target lists stored in the content descriptions

			/*
			 * repsInput's content description holds the target reps as n,n,n,...
			 */

			CharSequence repsList = repsInput.getContentDescription();
			// Example: reps "12,10,8" gives 12 before any set, 10 after one set, and 8 from the
			// third set on.
			if (repsList != null && !repsList.equals("")) {

				String[] reps = repsList.toString().split(",");

				if (reps.length > setsLogged) {

					repsInput.setText(reps[setsLogged]);

				} else {

					repsInput.setText(reps[reps.length - 1]);
				}
			}

			/*
			 * weightInput's content description holds the target weights as n,n,n,...
			 */

			CharSequence weightList = weightInput.getContentDescription();
			// Weights follow the same rule. An input with no list keeps whatever
			// loadExerciseTargets put into it.
			if (weightList != null && !weightList.equals("")) {

				String[] weights = weightList.toString().split(",");

				if (weights.length > setsLogged) {

					weightInput.setText(weights[setsLogged]);

				} else {

					weightInput.setText(weights[weights.length - 1]);
				}
			}
		}
	}

	/**
	 * Selects one of the three history tables by the clicked tab's id and marks that tab as
	 * selected. The other frames become INVISIBLE, which keeps their space in the layout. An
	 * unknown id changes nothing.
	 */
	public void onTabClick(View view) {

		int tabId = view.getId();

		LinearLayout todayFrame = (LinearLayout) findViewById(R.id.ll_rtn_log_frame_current);
		LinearLayout lastFrame = (LinearLayout) findViewById(R.id.ll_rtn_log_frame_last);
		LinearLayout lastInRtnFrame = (LinearLayout) findViewById(R.id.ll_rtn_log_frame_last_in_routine);

		LinearLayout todayTab = (LinearLayout) findViewById(R.id.ll_rtn_log_tab_today);
		LinearLayout lastTab = (LinearLayout) findViewById(R.id.ll_rtn_log_tab_last);
		LinearLayout lastInRtnTab = (LinearLayout) findViewById(R.id.ll_rtn_log_tab_last_in_routine);

		if (tabId == R.id.ll_rtn_log_tab_today) {
			todayFrame.setVisibility(View.VISIBLE);
			lastFrame.setVisibility(View.INVISIBLE);
			lastInRtnFrame.setVisibility(View.INVISIBLE);

			todayTab.setBackgroundResource(R.drawable.table_marcel_tab_selected);
			lastTab.setBackgroundResource(R.drawable.table_marcel_tab_deselected);
			lastInRtnTab.setBackgroundResource(R.drawable.table_marcel_tab_deselected);
		} else if (tabId == R.id.ll_rtn_log_tab_last) {
			todayFrame.setVisibility(View.INVISIBLE);
			lastFrame.setVisibility(View.VISIBLE);
			lastInRtnFrame.setVisibility(View.INVISIBLE);

			todayTab.setBackgroundResource(R.drawable.table_marcel_tab_deselected);
			lastTab.setBackgroundResource(R.drawable.table_marcel_tab_selected);
			lastInRtnTab.setBackgroundResource(R.drawable.table_marcel_tab_deselected);

		} else if (tabId == R.id.ll_rtn_log_tab_last_in_routine) {
			todayFrame.setVisibility(View.INVISIBLE);
			lastFrame.setVisibility(View.INVISIBLE);
			lastInRtnFrame.setVisibility(View.VISIBLE);

			todayTab.setBackgroundResource(R.drawable.table_marcel_tab_deselected);
			lastTab.setBackgroundResource(R.drawable.table_marcel_tab_deselected);
			lastInRtnTab.setBackgroundResource(R.drawable.table_marcel_tab_selected);
		}
	}

	/**
	 * Switches the note input between GONE and VISIBLE; an INVISIBLE input is left as it is.
	 */
	public void onNoteContolClick(View view) {

		int visibility = noteInput.getVisibility();
		if (visibility == View.GONE) {
			noteInput.setVisibility(View.VISIBLE);
		} else if (visibility == View.VISIBLE) {
			noteInput.setVisibility(View.GONE);
		}
	}

	public void onLogClick(View view) {

		UserProfile current = GymUtils.getCurrentProfile(getBaseContext());

		String x_weight = weightInput.getText().toString();
		String x_reps = repsInput.getText().toString();
		String x_time = timeInput.getText().toString() != null ? timeInput.getText().toString() : "";
		String x_rest = restInput.getText().toString();
		String x_note = noteInput.getText().toString() != null ? noteInput.getText().toString() : "";

		// Nothing is written when validateStrengthInputs rejects the values; it shows its own
		// toast.
		if (validateStrengthInputs(x_weight, x_reps, x_rest, x_time)) {

			String level = "";
			if (current.getProfileId() == 0) {
				level = " OR profile_identifier IS NULL";
			}

			String mLogId = null;

			// look for today's log entry of this routine exercise
			Cursor cursor = managedQuery(Database.logsUri, null, "date == ? AND title_exercise == ? AND title_routine == ? AND (profile_identifier == ?"
					+ level + ") AND (rtn_ex_id == ? OR rtn_ex_id IS NULL)", new String[] { routineDate, routineExercise, routineName,
					Integer.toString(current.getProfileId()), Integer.toString(routineExerciseId) }, "date ASC");

			ContentValues values = new ContentValues();

			// Today's log is reused only when its first row carries this routine exercise's id. A
			// log with a null rtn_ex_id, which loadTodayRows still lists, leads to a new log
			// instead.
			if (cursor != null && cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("rtn_ex_id")) != null
					&& !(cursor.getString(cursor.getColumnIndex("rtn_ex_id")).equals(""))
					&& cursor.getInt(cursor.getColumnIndex("rtn_ex_id")) == routineExerciseId) {

				// the log entry is already in the database based on the date, exercise name and routine name.
				// So just update the note
				mLogId = cursor.getString(cursor.getColumnIndex("_id"));
				// Reusing the log only replaces its note with the current note text.
				Uri noteUri = ContentUris.withAppendedId(Database.logsUri, Integer.parseInt(mLogId));
				values = new ContentValues();
				values.put("note", x_note);
				getContentResolver().update(noteUri, values, null, null);

			} else {

				// then its a new log entry
				values.put("date", routineDate);
				values.put("note", x_note);
				values.put("title_exercise", routineExercise);
				values.put("title_routine", routineName);
				values.put("profile_identifier", current.getProfileId());
				values.put("time", GymUtils.getCurrentTimeSeconds());
				// The day of week is stored in the log's units column.
				values.put("units", routineDayOfWeek);
				values.put("rtn_ex_id", routineExerciseId);

				Uri logUri = getContentResolver().insert(Database.logsUri, values);
				// The new log's id is the second path segment of the returned URI.
				mLogId = logUri.getPathSegments().get(1);

			}
			values.clear();

			// Insert row into the logsets database
			values.put("setnum", setsLogged + 1);
			values.put("weight", x_weight);
			values.put("reps", x_reps);
			values.put("rest", x_rest);
			values.put("time", x_time);
			values.put("log_fk", mLogId);

			// The set is stored before the timer starts. The timed Log button then stops any
			// running countdown, because startTimer acts only when none runs, and starts a new one
			// from the rest input. An empty or non-numeric rest starts no countdown.
			getContentResolver().insert(Database.logHelpersUri, values);

			// the timed log button restarts the timer with the rest time
			if (view.getId() == R.id.btn_routine_log_row_log_timed) {
				// stop timer if running
				stopTimer();
				// reset, then start timer
				startTimer(x_rest);
			}

			// increase # of sets by one
			setsLogged++;
			updateSetCounter();

			// if theres an empty row, clear it.
			if (exerciseRowContainer.getChildCount() == 1) {
				// The placeholder from loadTodayRows is removed only when it is the only child and
				// its tag equals "emptyRow".
				View empty = exerciseRowContainer.getChildAt(0);
				if (empty instanceof TextView) {
					TextView emptyRow = (TextView) empty;
					if (emptyRow.getTag() != null && emptyRow.getTag().equals("emptyRow")) {
						exerciseRowContainer.removeAllViews();
					}
				}
			}

			// insert the last log row to the display.
			String weightUnit = GymUtils.getWeightUnit(this);
			// The new row shows the increased setsLogged, which equals the setnum just stored.
			LinearLayout setLayout = createSetRow(Integer.toString(setsLogged), x_weight, x_reps, x_rest, x_time, weightUnit, mLogId);
			exerciseRowContainer.addView(setLayout);

			// advance superset, or move on once the target is reached, or present the values for the next set.
			if (this.supersetsLogged >= 0) {

				// In a superset, every logged set moves on to the next exercise of the round.
				advanceSuperset();

			} else if (setsLogged == setsTarget) {

				// Reaching the target on the exercise whose order equals the routine's row count
				// shows the finished toast instead of the target toast.
				if (routineExerciseNum == routineExerciseNumTotal) {
					GymUtils.showToast(this, getString(R.string.routine_log_routine_finished));
				} else {
					// display user reached target
					GymUtils.showToast(this, getString(R.string.routine_log_err_reached_target));
				}

				// check if set to advance routine at end
				SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
				// Auto-advance is on when the preference was never set. When it is off, the inputs
				// are refilled for a set beyond the target.
				boolean autoNext = myPrefs.getBoolean(getString(R.string.prefs_routines_category_advancertn_key), true);

				if (autoNext) {
					onNextExerciseClick();
				} else {
					fillTargetsFromSetLog();
				}

			} else {

				fillTargetsFromSetLog();
			}
		}

	}

	/**
	 * Each cardio log is a new log row plus one cardio row linked by log_fk. Unlike strength sets,
	 * nothing is reused from today's logs.
	 */
	public void onCardioLogClick(View view) {

		UserProfile current = GymUtils.getCurrentProfile(getBaseContext());

		EditText et_routine_log_cardio_note = (EditText) findViewById(R.id.et_log_ex_cardio_note);
		EditText et_routine_log_cardio_time_min = (EditText) findViewById(R.id.et_log_ex_cardio_time_min);
		EditText et_routine_log_cardio_time_sec = (EditText) findViewById(R.id.et_log_ex_cardio_time_sec);
		EditText et_routine_log_cardio_distance = (EditText) findViewById(R.id.et_log_ex_cardio_distance);
		EditText et_routine_log_cardio_calories = (EditText) findViewById(R.id.et_log_ex_cardio_calories);
		EditText et_routine_log_cardio_speed = (EditText) findViewById(R.id.et_log_ex_cardio_speed);
		EditText et_routine_log_cardio_heartrate = (EditText) findViewById(R.id.et_log_ex_cardio_heartrate);
		EditText et_routine_log_cardio_intensity = (EditText) findViewById(R.id.et_log_ex_cardio_intensity);
		EditText et_routine_log_cardio_incline = (EditText) findViewById(R.id.et_log_ex_cardio_incline);
		EditText et_routine_log_cardio_sets = (EditText) findViewById(R.id.et_log_ex_cardio_sets);
		EditText et_routine_log_cardio_other = (EditText) findViewById(R.id.et_log_ex_cardio_other);

		String x_note = et_routine_log_cardio_note.getText().toString();
		String timeMin = et_routine_log_cardio_time_min.getText().toString();
		String timeSec = et_routine_log_cardio_time_sec.getText().toString();
		String distance = et_routine_log_cardio_distance.getText().toString();
		String calories = et_routine_log_cardio_calories.getText().toString();
		String speed = et_routine_log_cardio_speed.getText().toString();
		String heartrate = et_routine_log_cardio_heartrate.getText().toString();
		String intensity = et_routine_log_cardio_intensity.getText().toString();
		String incline = et_routine_log_cardio_incline.getText().toString();
		String sets = et_routine_log_cardio_sets.getText().toString();
		String other = et_routine_log_cardio_other.getText().toString();

		// Nothing is stored when validateCardioInputs rejects the values; it shows its own toast.
		if (validateCardioInputs(timeMin, timeSec, distance, speed, calories, heartrate, incline, intensity, sets, other)) {

			ContentValues values = new ContentValues();

			// note insert
			values.put("date", routineDate);
			values.put("note", x_note);
			values.put("title_exercise", routineExercise);
			values.put("title_routine", routineName);
			values.put("profile_identifier", current.getProfileId());
			values.put("time", GymUtils.getCurrentTimeSeconds());
			values.put("units", routineDayOfWeek);
			values.put("rtn_ex_id", routineExerciseId);

			Uri cardioUri = getContentResolver().insert(Database.logsUri, values);

			values.clear();

			// cardio log insert
			values.put("time_min", !hasValue(timeMin) ? "" : timeMin);
			values.put("time_sec", !hasValue(timeSec) ? "" : timeSec);
			values.put("distance", !hasValue(distance) ? "" : distance);
			values.put("calories", !hasValue(calories) ? "" : calories);
			values.put("intensity", !hasValue(intensity) ? "" : intensity);
			values.put("incline", !hasValue(incline) ? "" : incline);
			values.put("heartrate", !hasValue(heartrate) ? "" : heartrate);
			values.put("speed", !hasValue(speed) ? "" : speed);
			values.put("sets", !hasValue(sets) ? "" : sets);
			values.put("other", !hasValue(other) ? "" : other);
			// log_fk is the new log's id, the second path segment of the insert URI.
			values.put("log_fk", cardioUri.getPathSegments().get(1));

			getContentResolver().insert(Database.logCardioHelpersUri, values);

			// when in superset immediately move to the next exercise
			if (this.supersetsLogged >= 0) {
				advanceSuperset();
			} else {

				// Outside a superset, one cardio entry finishes the exercise: a toast is shown,
				// and with auto-advance on the next exercise is loaded.
				if (routineExerciseNum == routineExerciseNumTotal) {
					GymUtils.showToast(this, getString(R.string.routine_log_routine_finished));
				} else {
					// tell the user the log was saved
					GymUtils.showToast(this, getString(R.string.routine_log_cario_log_saved));
				}

				// check if set to advance routine at end
				SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
				boolean autoNext = myPrefs.getBoolean(getString(R.string.prefs_routines_category_advancertn_key), true);

				if (autoNext) {
					onNextExerciseClick();
				}
			}
		}
	}

	/**
	 * Checks if input values after entered by user are indeed valid.
	 *
	 * @param timeMin Time minute
	 * @param timeSec Time second
	 * @param distance Distance
	 * @param speed Speed
	 * @param calories Calories burned
	 * @param heartrate Max heart rate
	 * @param incline Incline
	 * @param intensity Intensity
	 * @param sets Sets/RPM
	 * @param other Other
	 * 
	 * @return true if all values are valid
	 */
	public boolean validateCardioInputs(String timeMin, String timeSec, String distance, String speed, String calories, String heartrate, String incline,
			String intensity, String sets, String other) {

		// Example: time "20" and distance "5.5" pass. Calories "1.5" fails the integer group, so
		// the decimal checks are not reached and only one toast is shown.
		boolean valid = false;

		// check if none of the values are provided
		if (!(hasValue(timeMin)) && !(hasValue(timeSec)) && !(hasValue(distance)) && !(hasValue(calories)) && !(hasValue(speed)) && !(hasValue(heartrate))
				&& !(hasValue(incline)) && !(hasValue(intensity)) && !(hasValue(sets)) && !(hasValue(other))) {

			GymUtils.showToast(this, getString(R.string.log_error_empty_cardio_fields));

		} else {

			// Integer fields are minutes, seconds, calories, heart rate and sets. Each check runs
			// only while every earlier one passed.
			valid = true;

			if (hasValue(timeMin) && !GymUtils.isInteger(timeMin)) {
				valid = false;
			}

			if (valid) {
				if (hasValue(timeSec) && !GymUtils.isInteger(timeSec)) {
					valid = false;
				}
			}

			if (valid) {
				if (hasValue(calories) && !GymUtils.isInteger(calories)) {
					valid = false;
				}
			}

			if (valid) {
				if (hasValue(heartrate) && !GymUtils.isInteger(heartrate)) {
					valid = false;
				}
			}

			if (valid) {
				if (hasValue(sets) && !GymUtils.isInteger(sets)) {
					valid = false;
				}
			}

			if (!valid) {

				GymUtils.showToast(this, getString(R.string.ex_add_to_rtn_non_integer));

			} else {

				// Decimal fields are distance, speed, intensity, other and incline, checked only
				// after every integer field passed.
				if (valid) {
					if (hasValue(distance) && !GymUtils.isDouble(distance)) {
						valid = false;
					}
				}

				if (valid) {
					if (hasValue(speed) && !GymUtils.isDouble(speed)) {
						valid = false;
					}
				}

				if (valid) {
					if (hasValue(intensity) && !GymUtils.isDouble(intensity)) {
						valid = false;
					}
				}

				if (valid) {
					if (hasValue(other) && !GymUtils.isDouble(other)) {
						valid = false;
					}
				}

				if (valid) {
					if (hasValue(incline) && !GymUtils.isDouble(incline)) {
						valid = false;
					}
				}

				if (!valid) {
					GymUtils.showToast(this, getString(R.string.ex_add_to_rtn_non_double));

				}

			}
		}

		return valid;
	}

	/**
	 * Starts a countdown from the number shown on the timer display. It is ignored while a
	 * countdown runs.
	 */
	public void onStartTimerClick(View view) {
		startTimer(timerDisplay.getText().toString());
	}

	/**
	 * Will reset and start timer.
	 * 
	 * @param restInput String representing number of seconds.
	 */
	private void startTimer(String restInput) {
		try {
			// Acts only when no countdown runs; a running one must be stopped first, as onLogClick
			// does.
			if (timerStartTime == 0) {

				timerHandler.removeCallbacks(timerRunnable);
				// Integer.parseInt runs before timerStartTime is set, so a non-numeric value
				// leaves the timer stopped with no wake lock taken.
				timerRestTime = Integer.parseInt(restInput);
				timerStartTime = SystemClock.uptimeMillis();
				// The first tick runs after 100 ms.
				timerHandler.postDelayed(timerRunnable, 100);

				// turn on timer specific screen settings.
				if (GymUtils.getScreenOnSetting(getBaseContext()).equals(getString(R.string.screenon_during_timer))) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}

				// set timer specific wake lock
				if (wakeLock != null) {
					// An existing lock is released before a new one is taken, so at most one is
					// held.
					wakeLock.release();
					wakeLock = null;
				}

				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RoutineLog");
				wakeLock.acquire();

			}
		} catch (NumberFormatException e) {
			// dont let timer start
		}
	}

	public void onStopTimerClick(View view) {
		stopTimer();
	}

	/**
	 * Stops the ticks, marks the timer as stopped with 0, drops the during-timer screen flag and
	 * releases the wake lock. It may be called when nothing runs, and any exception is swallowed.
	 */
	final void stopTimer() {
		try {
			timerHandler.removeCallbacks(timerRunnable);
			timerStartTime = 0;
			// turn off timer specific screen settings.
			if (GymUtils.getScreenOnSetting(getBaseContext()).equals(getString(R.string.screenon_during_timer))) {
				// The flag is cleared only under the during-timer setting, so the whole-routine
				// flag set in onCreate stays on.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			// reset wake lock
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Reposts the ticks for a countdown restored with a non-zero start time, still measured from
	 * the restored uptime value, and takes a wake lock if none is held.
	 */
	private void resumeTimer() {
		if (timerStartTime != 0 && timerHandler != null) {
			timerHandler.removeCallbacks(timerRunnable);
			timerHandler.postDelayed(timerRunnable, 100);
			if (GymUtils.getScreenOnSetting(getBaseContext()).equals(getString(R.string.screenon_during_timer))) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RoutineLog");
				wakeLock.acquire();
			}
		}
	}

	/**
	 * Requires at least one value. Rest, reps and time must be integers and weight a decimal, with
	 * one toast for the first failing group. Example: reps "10" with weight "62.5" passes, while
	 * rest "1.5" fails as non-integer.
	 */
	private boolean validateStrengthInputs(String x_weight, String x_reps, String x_rest, String x_time) {

		boolean valid = false;

		// check if none of the values are provided
		if (!(hasValue(x_weight)) && !(hasValue(x_reps)) && !(hasValue(x_rest)) && !(hasValue(x_time))) {

			GymUtils.showToast(this, getString(R.string.log_error_empty_field));

		} else {

			valid = true;

			if (hasValue(x_rest) && !GymUtils.isInteger(x_rest)) {
				valid = false;
			}
			if (valid) {
				if (hasValue(x_reps) && !GymUtils.isInteger(x_reps)) {
					valid = false;
				}
			}
			if (valid) {
				if (hasValue(x_time) && !GymUtils.isInteger(x_time)) {
					valid = false;
				}
			}

			if (!valid) {

				GymUtils.showToast(this, getString(R.string.routine_log_err_non_integer));

			} else {

				if (valid) {
					if (hasValue(x_weight) && !GymUtils.isDouble(x_weight)) {
						valid = false;
					}
				}

				if (!valid) {
					GymUtils.showToast(this, getString(R.string.routine_log_err_non_double));

				}

			}
		}

		return valid;

	}

	/**
	 * Plain non-empty check, unlike isRealValue, which also rejects the dash symbol.
	 */
	private boolean hasValue(String str) {
		return str != null && !str.equals("");
	}

	/**
	 * Checks if string is a value. Values are defined as non-empty strings that are not the proxy dash symbol from strings.xml.
	 * 
	 * @param str String to check.
	 * @return True if string is a value
	 */
	private boolean isRealValue(String str) {
		// The dash text is read once and cached in dashSymbol.
		if (dashSymbol == null) {
			dashSymbol = getString(R.string.dash_symbol);
		}
		return (str != null && !str.equals("") && !str.equals(dashSymbol));
	}

	/**
	 * 
	 * Callback to be invoked when we want to edit LogExercise
	 * 
	 * @param view The view intending to perform the edit operation.
	 */
	public void onCurrentExerciseEditClick(View view) {

		// Create Bundle to attach data
		Bundle mBundle = new Bundle();
		// The clicked view is a set row's edit link, whose content description is the log id set
		// by createSetRow. LogExercise is started with request code 650, so onActivityResult
		// reloads today's rows on return.
		Intent mStartActivityIntent = new Intent(view.getContext(), LogExercise.class);

		mBundle.putString("key_log_entry_idee", ((TextView) view).getContentDescription().toString());

		// Create Intent and send data

		mStartActivityIntent.putExtras(mBundle);

		startActivityForResult(mStartActivityIntent, 650);
	}

	public void onNoteClick(View view) {

		// Shows the note text that loadLastRows or loadLastInRoutineRows stored in the clicked
		// link's content description.
		AlertDialog alertDL = new AlertDialog.Builder(this).setTitle(R.string.log_history_header_dialog_note)
				.setPositiveButton(R.string.gen_dialog_ok_buttontext, null).setMessage(((TextView) view).getContentDescription().toString()).create();

		alertDL.show();

	}

	public void onTimerPopupClick(View view) {

		// The preset popup opens only while no countdown runs.
		if (this.timerStartTime == 0) {

			SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
			String timer1 = getString(R.string.timer_1);
			String timer2 = getString(R.string.timer_2);
			String timer3 = getString(R.string.timer_3);
			String customTimer = myPrefs.getString(getString(R.string.prefs_log_category_customtimer_key),
					getString(R.string.prefs_log_category_customtimer_default));

			int[] location = new int[2];
			view.getLocationInWindow(location);
			// The popup is anchored to the clicked view's rectangle in window coordinates.
			Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());

			QuickActionPopup popup = new QuickActionPopup(this, view, rect, "0", "", "");

			// Each item gets its own listener class with the preset text and the popup. The first
			// three presets come from string resources and the fourth from the custom timer
			// preference.
			popup.addItem(getResources().getDrawable(R.drawable.ic_menu_recent_history), timer1 + " sec", new LogValueSelectListener(this, timer1, popup));
			popup.addItem(getResources().getDrawable(R.drawable.ic_menu_recent_history), timer2 + " sec", new LogValueSelectListener2(this, timer2, popup));
			popup.addItem(getResources().getDrawable(R.drawable.ic_menu_recent_history), timer3 + " sec", new LogValueSelectListener3(this, timer3, popup));
			popup.addItem(getResources().getDrawable(R.drawable.ic_menu_recent_history), customTimer + " sec", new LogValueSelectListener4(this, customTimer,
					popup));

			popup.show();
		}

	}

	public void onExerciseTitleClick(View view) {

		Bundle mBundle = new Bundle();
		int id = 0;
		// Looks the exercise up by title only and uses the first match; if none exists, nothing is
		// started.
		Cursor cursor = managedQuery(Database.exercisesUri, null, "title_exercise == ?", new String[] { routineExercise }, null);

		if (cursor != null && cursor.moveToFirst()) {

			id = cursor.getInt(cursor.getColumnIndex("_id"));
			mBundle.putInt("_id", id);
			mBundle.putString("title_exercise", cursor.getString(cursor.getColumnIndex("title_exercise")));
			mBundle.putString("description", cursor.getString(cursor.getColumnIndex("description")));
			mBundle.putString("difficulty", cursor.getString(cursor.getColumnIndex("difficulty")));
			mBundle.putString("primary1", cursor.getString(cursor.getColumnIndex("primary1")));
			mBundle.putString("primary2", cursor.getString(cursor.getColumnIndex("primary2")));
			mBundle.putString("secondary1", cursor.getString(cursor.getColumnIndex("secondary1")));
			mBundle.putString("secondary2", cursor.getString(cursor.getColumnIndex("secondary2")));
			mBundle.putString("equipment", cursor.getString(cursor.getColumnIndex("equipment")));
			mBundle.putString("images", cursor.getString(cursor.getColumnIndex("images")));
			mBundle.putString("custom", cursor.getString(cursor.getColumnIndex("custom")));

			// ExerciseDisplay is opened with request code 100 and with the hide_all_buttons flag
			// set.
			mBundle.putBoolean("hide_all_buttons", true);

			// Create Intent and send data
			Intent mStartActivityIntent = new Intent(this, ExerciseDisplay.class);
			mStartActivityIntent.putExtras(mBundle);
			startActivityForResult(mStartActivityIntent, 100);
		}
	}

	public void onSummaryClick(View view) {

		// Create Bundle to attach data
		Bundle mBundle = new Bundle();
		// Only view.getContext() is used, so callers can pass a new View(this).
		Intent mStartActivityIntent = new Intent(view.getContext(), RoutineLogSummary.class);

		mBundle.putString("key_routine_name", this.routineName);
		mBundle.putString("key_day_of_week", this.routineDayOfWeek);

		mStartActivityIntent.putExtras(mBundle);

		// Started without a result, unlike the log editor and the exercise display.
		startActivity(mStartActivityIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The home marker extra is checked before the request code, so any child that returns it
		// with RESULT_OK, LogExercise included, also closes this screen. Otherwise, a return for
		// request 650 reloads today's rows whatever the result code.
		super.onActivityResult(requestCode, resultCode, data);

		// the started activity asked to go home
		if (resultCode == RESULT_OK && data != null && data.hasExtra("Brasarex")) {

			// then call onHomeClick
			onHomeClick(new View(this));

		}

		else if (requestCode == 650) {

			// back from LogExercise, reload today's rows
			loadTodayRows();

		}

	}

	public void onHomeClick(View view) {
		// tell the calling activity to go home, then finish
		Intent returnIntent = new Intent();
		// Passes the marker extra that onActivityResult checks, with RESULT_OK, to the caller
		// before finishing.
		returnIntent.putExtra("Brasarex", "Brasarex");
		setResult(RESULT_OK, returnIntent);

		RoutineLog.this.finish();

	}

}
