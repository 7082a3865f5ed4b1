package com.brasarex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.dialogs.TimePickerDialog;

/**
 * Activity for the advanced countdown timer (using previously saved values)
 * 
 */
public class ToolCountdownAdvanced extends Activity implements ViewSwitcher.ViewFactory {

	/**
	 * The six switchers each show one digit group, and their text views come from makeView through
	 * setFactory.
	 */
	private TextSwitcher hoursDisplay;
	private TextSwitcher minutes2Display;
	private TextSwitcher minutes1Display;
	private TextSwitcher seconds2Display;
	private TextSwitcher seconds1Display;
	private TextSwitcher tenthsDisplay;
	private float textSize;
	private int textColor;
	private Typeface typeface;
	private Button startButton;
	private Button resetButton;
	private LinearLayout hoursParent;
	private LinearLayout minutesParent;
	private LinearLayout secondsParent;
	private LinearLayout tenthsParent;
	Handler handler;
	private PowerManager.WakeLock wakeLock = null;
	TimerClock timerState;

	LinearLayout progressBar;
	FrameLayout progressBarParent;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		setContentView(R.layout.tool_countdown_adv);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Set up activity with references to GUI elements
		this.startButton = (Button) findViewById(R.id.btn_tool_countdown_start);
		this.resetButton = (Button) findViewById(R.id.btn_tool_countdown_reset);
		this.hoursParent = (LinearLayout) findViewById(R.id.tool_countdown_hours_parent);
		this.minutesParent = (LinearLayout) findViewById(R.id.tool_countdown_minutes_parent);
		this.secondsParent = (LinearLayout) findViewById(R.id.tool_countdown_seconds_parent);
		this.tenthsParent = (LinearLayout) findViewById(R.id.tool_countdown_tenths_parent);
		this.hoursDisplay = (TextSwitcher) findViewById(R.id.tool_countdown_hours2);
		this.minutes1Display = (TextSwitcher) findViewById(R.id.tool_countdown_minutes1);
		this.minutes2Display = (TextSwitcher) findViewById(R.id.tool_countdown_minutes2);
		this.seconds1Display = (TextSwitcher) findViewById(R.id.tool_countdown_seconds1);
		this.seconds2Display = (TextSwitcher) findViewById(R.id.tool_countdown_seconds2);
		this.tenthsDisplay = (TextSwitcher) findViewById(R.id.tool_countdown_tenths);

		// Set typefaces
		this.typeface = Typeface.createFromAsset(getAssets(), "fonts/helveticaltstdroman.ttf");
		this.startButton.setTypeface(typeface);
		this.resetButton.setTypeface(typeface);
		((TextView) findViewById(R.id.tool_countdown_colon1)).setTypeface(typeface);
		((TextView) findViewById(R.id.tool_countdown_colon2)).setTypeface(typeface);
		((TextView) findViewById(R.id.tool_countdown_colon3)).setTypeface(typeface);
		((TextView) findViewById(R.id.tv_tool_count_preset_add_time)).setTypeface(typeface);

		// Declare GUI values
		this.textColor = getResources().getColor(R.color.tool_interval_clock);
		// Computed before the row heights and before setFactory, because both the parent heights
		// and makeView read textSize.
		this.textSize = computeTextSize();

		// Set linear layout heights to 1.5x text size
		int parentHeight = (int) (1.5f * this.textSize);
		// The height follows the text size: a 144 px text size gives rows 216 px high.
		hoursParent.getLayoutParams().height = parentHeight;
		minutesParent.getLayoutParams().height = parentHeight;
		secondsParent.getLayoutParams().height = parentHeight;
		tenthsParent.getLayoutParams().height = parentHeight;

		// Set the view factory
		this.hoursDisplay.setFactory(this);
		// Every switcher needs its factory before refreshDisplays calls setText on it; setFactory
		// builds the two child views the switcher alternates between.
		this.minutes1Display.setFactory(this);
		this.minutes2Display.setFactory(this);
		this.seconds1Display.setFactory(this);
		this.seconds2Display.setFactory(this);
		this.tenthsDisplay.setFactory(this);

		// Declare the progress bar
		progressBar = (LinearLayout) findViewById(R.id.ll_tool_countdown_progress_bar);
		progressBarParent = (FrameLayout) findViewById(R.id.fl_tool_countdown_progress_bar_parent);

		// Initialize timer preset rows
		rebuildRows();

		// Initialize internal timer management variables
		handler = new Handler();
		// The timer starts at zero, and the bundle values below overwrite only the keys that are
		// present.
		timerState = new TimerClock(0);

		// If we were recently rotated, extract elements from the bundle instead
		// of resetting instance variables
		if (icicle != null) {
			// These keys must match those written in onSaveInstanceState. A missing key leaves the
			// value from TimerClock(0).
			if (icicle.containsKey("mStartTime")) {
				timerState.setStartTime(icicle.getLong("mStartTime"));
			}
			if (icicle.containsKey("mRestTime")) {
				timerState.setBaseTime(icicle.getLong("mRestTime"));
			}
			if (icicle.containsKey("mRemainingTime")) {
				timerState.updateElapsed(icicle.getLong("mRemainingTime"));
			}
			if (icicle.containsKey("isStarted")) {
				timerState.setRunning(icicle.getBoolean("isStarted"));
			}
		}

		// Refresh the display and start timer if necessary
		refreshDisplays(true);
		// The timer is rescheduled only if it was running with time left. A paused or finished
		// timer is redisplayed but does not tick.
		if (timerState.isRunning() && timerState.getElapsed() > 0) {
			startTimer();
		}
	}

	/**
	 * When the screen is rotated, the activity is destroyed and re-created.
	 * Save time values in the bundle
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This runs before onDestroy, so isRunning is captured before stopTimer clears it. That is
		// what lets a running countdown resume after rotation.
		outState.putLong("mStartTime", timerState.getStartTime());
		outState.putLong("mRestTime", timerState.getBaseTime());
		outState.putLong("mRemainingTime", timerState.getElapsed());
		outState.putBoolean("isStarted", timerState.isRunning());
	}

	/**
	 * Rebuilds the timer preset rows from the saved preferences, storing
	 * default presets first if none exist yet
	 */
	final void rebuildRows() {

		// On first run, initialize data
		String initVal = GymUtils.getPreferenceString(this, "countdown_timers");
		// On first run, or when the value is null or empty, three presets are stored, in seconds.
		if (initVal == null || initVal.equals("")) {
			GymUtils.setPreferenceString(this, "countdown_timers", "60,120,180");
			GymUtils.setPreferenceString(this, "countdown_num_timers", "3");
		}

		String[] times = GymUtils.getPreferenceString(this, "countdown_timers").split(",");
		final LinearLayout rowContainer = (LinearLayout) findViewById(R.id.ll_tool_countdown_row_container);
		// Cleared first so that a rebuild after adding or deleting a preset does not duplicate
		// rows.
		rowContainer.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < times.length; i++) {
			LinearLayout row = (LinearLayout) inflater.inflate(R.layout.tool_countdown_adv_row, null);
			TextView timeLabel = (TextView) row.findViewWithTag("tool_countdown_timer_val");
			// Each stored entry is a count of seconds, shown here in formatted time.
			timeLabel.setText(GymUtils.formatSecondsAsTime(times[i]));
			timeLabel.setTypeface(typeface);
			rowContainer.addView(row);
		}
	}

	public void onRowDeleteClick(View v) {
		LinearLayout parent = (LinearLayout) v.getParent();
		// Relies on the layout: the delete button is a direct child of the row, and child 0 is the
		// time label. That formatted label identifies the preset to delete.
		String label = ((TextView) parent.getChildAt(0)).getText().toString();
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_text_alpha_pad_content, null);
		((TextView) textEntryView.findViewWithTag("text_view_content")).setText("Delete timer " + label + "?");
		AlertDialog.Builder builder = new AlertDialog.Builder(ToolCountdownAdvanced.this).setView(textEntryView);
		builder.setPositiveButton(R.string.gen_dialog_confirm_buttontext, new CountdownDeleteDialogListener(this, label));
		builder.setNegativeButton(R.string.gen_dialog_cancel_buttontext, new CountdownCancelListener(this));
		builder.create().show();
	}

	private float computeTextSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Sized from the screen width in pixels. A 720 px wide screen gives 720 / 6 × 1.2 = 144
		// px.
		return width / 6.0f * 1.2f;
	}

	/**
	 * Opens a time picker dialog when the "add new timer" button is clicked
	 * 
	 * @param v
	 *            the clicked button
	 */
	public void onNewTimerClick(View v) {
		// The picker for a new preset opens at 0 hours, 0 minutes and 0 seconds.
		TimePickerDialog tpd = new TimePickerDialog(this, v, 0, getString(R.string.tool_countdown_new_timer), new CountdownTimerAdder(this), 0, 0, 0);
		tpd.show();
	}

	/**
	 * Updates and animates any of the countdown timer digits that have
	 * changed since the last frame
	 * 
	 * @param forceAnimation
	 *            if true update even if nothing has visibly changed
	 */
	final void refreshDisplays(boolean forceAnimation) {

		// A TextSwitcher switches views on every setText, so only the digits timerState flags as
		// changed are set. forceAnimation covers the first display, reset and preset loads.
		if (this.timerState.secondsWrapped || forceAnimation) {
			this.seconds1Display.setText(Integer.toString(timerState.getSecondsTens()));
		}

		if (this.timerState.secondsChanged || forceAnimation) {
			this.seconds2Display.setText(Integer.toString(timerState.getSecondsOnes()));
		}

		if (this.timerState.minutesWrapped || forceAnimation) {
			this.minutes1Display.setText(Integer.toString(timerState.getMinutesTens()));
		}

		if (this.timerState.minutesChanged || forceAnimation) {
			this.minutes2Display.setText(Integer.toString(timerState.getMinutesOnes()));
		}

		if (this.timerState.hoursChanged || forceAnimation) {
			this.hoursDisplay.setText(Integer.toString(timerState.getHours()));
		}

		if (this.timerState.hundredthsChanged || forceAnimation) {
			this.tenthsDisplay.setText(Integer.toString(timerState.getHundredths()));
		}
	}

	/**
	 * Utility function, creates a text view with the given properties
	 */
	@Override
	public View makeView() {
		TextView t = new TextView(this);
		t.setGravity(Gravity.CENTER);
		// The size is given in pixels because computeTextSize works from the pixel width.
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
		t.setTextColor(this.textColor);
		t.setTypeface(this.typeface);
		return t;
	}

	/**
	 * Starts or stops the timer when the start button is pressed
	 * 
	 * @param v
	 *            currently unused
	 */
	public void onStartStopClick(View v) {
		try {
			// Start the timer
			if (!timerState.isRunning()) {
				// Retrieve remaining time from the timer state
				long startTime = timerState.getElapsed();
				// With no time remaining, pressing start does nothing.
				if (startTime > 0) {
					// Set run state
					timerState.updateElapsed(startTime);
					// The base time is the remaining time at the moment of pressing. Reset
					// therefore returns to where this run started, not necessarily to the preset.
					timerState.setBaseTime(startTime);
					// Track times
					timerState.setStartTime(SystemClock.uptimeMillis());
					timerState.setRunning(true);
					// Delegate the rest of the operation to a private method
					startTimer();
				}
			} else {
				stopTimer();
			}
		} catch (NumberFormatException e) {
			// Ignore
		}
	}

	/**
	 * Schedules the tick runnable, keeps the device awake and updates the
	 * button. Used from both the button click and after rotation
	 */
	private void startTimer() {
		// Removing first keeps a repeated start, or a start after rotation, from leaving two tick
		// chains. The first tick comes 100 ms later.
		this.handler.removeCallbacks(tickRunnable);
		this.handler.postDelayed(tickRunnable, 100);
		// Keep the screen on if it's desired
		if (!GymUtils.getScreenOnSetting(this.getBaseContext()).equals(getString(R.string.screenon_never))) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Make sure we don't have an old wakelock
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off, so the ticks continue.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ToolCountdown");
		wakeLock.acquire();

		// Change the button text
		startButton.setText(getString(R.string.gen_dialog_stop_buttontext));
	}

	/**
	 * Stop the timer
	 */
	final void stopTimer() {
		handler.removeCallbacks(tickRunnable);
		timerState.setRunning(false);
		// Release the keep-screen-on flag if it was set
		if (!GymUtils.getScreenOnSetting(this.getBaseContext()).equals(getString(R.string.screenon_never))) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Nulled after release, which makes stopTimer harmless when nothing is running. Reset,
		// preset clicks and onDestroy all call it.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		startButton.setText(getString(R.string.gen_dialog_start_buttontext));
	}

	/**
	 * Resets the timer values to the current preset
	 * 
	 * @param v
	 *            currently unused
	 */
	public void onResetClick(View v) {
		// Pause the timer, it's not really intuitive to have it "rolling" as
		// you
		// modify the time
		stopTimer();

		// Reset the time
		timerState.updateElapsed(timerState.getBaseTime());
		// Forced, so every digit shows the restored value even if no change flag is set.
		refreshDisplays(true);
	}

	/**
	 * Loads the clicked timer preset into the countdown
	 * 
	 * @param v
	 *            the row clicked
	 */
	public void onTimerClick(View v) {
		// Stopped first so that a pending tick cannot overwrite the loaded time.
		this.stopTimer();
		TextView time = (TextView) v;
		// The label is formatted time. It is parsed back to seconds and then stored in
		// milliseconds.
		int seconds = GymUtils.parseTimeToSeconds(time.getText().toString());
		timerState.updateElapsed(seconds * 1000);
		refreshDisplays(true);
	}

	/**
	 * Passes a "back to main menu" result on to the caller
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The "Brasarex" extra means a child asked to return to the main menu. It is passed up
		// whatever the request code.
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("Brasarex")) {
			onHomeClick(new View(this));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ticks and releases the wake lock and screen flag so they do not outlive the
		// activity.
		stopTimer();
	}
	
	/**
	 * Back to main menu
	 */
	public void onHomeClick(View v) {
		// Send result back
		Intent returnIntent = new Intent();
		// This extra is the marker the caller's onActivityResult checks for.
		returnIntent.putExtra("Brasarex", "Brasarex");
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}

	/**
	 * The same instance is used for postDelayed and removeCallbacks, so it must not be replaced
	 * while it is scheduled.
	 */
	Runnable tickRunnable = new CountdownTickRunnable(this);

}
