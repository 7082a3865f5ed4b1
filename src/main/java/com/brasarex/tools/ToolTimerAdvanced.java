/*
 * Runs a stopwatch with laps, as a styled screen whose timing flow goes through the Stopwatch,
 * Handler and tick runnable. Clicks start, stop, lap or reset; startTimer and stopTimer schedule
 * or cancel updateTask, swap the button labels and icons, and take or give back a partial wake
 * lock. Whether the keep-screen-on flag is used depends on a stored screen-on setting. Lap rows in
 * lapContainer hold the only copy of the lap data; that text is read back to compute laps, to fill
 * the instance-state Bundle and to build the saved timer record. The text size must be known
 * before the digit factory is registered.
 */
package com.brasarex.tools;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;

/**
 * The TextSwitchers call makeView on this activity to build their digit views.
 */
public class ToolTimerAdvanced extends Activity implements ViewSwitcher.ViewFactory {

	// Activity resources
	private LinearLayout lapContainer;
	
	/**
	 * Wrappers around each digit group, resized in onCreate to fit the computed digit size.
	 */
	private LinearLayout hoursParent;
	private LinearLayout minutesParent;
	private LinearLayout secondsParent;
	private LinearLayout tenthsParent;
	
	/**
	 * Filled by refreshDisplay: hours, the minute tens and ones, the second tens and ones, and one
	 * fraction digit taken from getHundredths.
	 */
	private TextSwitcher hoursSwitcher;
	private TextSwitcher minutes1Switcher;
	private TextSwitcher minutes2Switcher;
	private TextSwitcher seconds1Switcher;
	private TextSwitcher seconds2Switcher;
	private TextSwitcher tenthsSwitcher;
	
	/**
	 * Each button shows a label and a left-side icon, and both change between the running and
	 * stopped states.
	 */
	private Button startButton;
	private Button resetButton;
	
	/**
	 * Digit size in raw pixels; it must be computed before setFactory because makeView reads it.
	 */
	private float textSize;
	private int textColor;
	
	/**
	 * The regular face styles labels, headers and buttons.
	 */
	private Typeface regularTypeface;
	/**
	 * Used only for the digit views, through makeView.
	 */
	private Typeface boldTypeface;
	
	// Timer variables
	Stopwatch stopwatch;
    Handler handler;
    /**
     * One runnable per activity, built with this instance; startTimer and stopTimer post and
     * remove this exact object.
     */
    Runnable updateTask = new AdvancedTimerTickRunnable(this);
    /**
     * Set in startTimer and released and nulled in stopTimer, so it is non-null only while the
     * timer is started.
     */
    private PowerManager.WakeLock wakeLock = null;
    
    
    // Activity lifecycle management
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_timer_adv);
		
		// Volume buttons control the music stream
		setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
		
		// Instantiate resources and variables
		lapContainer = (LinearLayout) findViewById(R.id.ll_tool_timer_lap_container_new);
		
		startButton = (Button) findViewById(R.id.btn_tool_timer_start);
		resetButton = (Button) findViewById(R.id.btn_tool_timer_reset);
		
		hoursParent = (LinearLayout) findViewById(R.id.tool_timer_hours_parent);
		minutesParent = (LinearLayout) findViewById(R.id.tool_timer_minutes_parent);
		secondsParent = (LinearLayout) findViewById(R.id.tool_timer_seconds_parent);
		tenthsParent = (LinearLayout) findViewById(R.id.tool_timer_tenths_parent);
		
		hoursSwitcher = (TextSwitcher) findViewById(R.id.tool_timer_hours2);
		minutes1Switcher = (TextSwitcher) findViewById(R.id.tool_timer_minutes1);
		minutes2Switcher = (TextSwitcher) findViewById(R.id.tool_timer_minutes2);
		seconds1Switcher = (TextSwitcher) findViewById(R.id.tool_timer_seconds1);
		seconds2Switcher = (TextSwitcher) findViewById(R.id.tool_timer_seconds2);
		tenthsSwitcher = (TextSwitcher) findViewById(R.id.tool_timer_tenths);
		
		// Two weights of one font loaded from the app assets.
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/helveticaltstdroman.ttf");
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/helveticaltstdbold.ttf");
		
		startButton.setTypeface(regularTypeface);
		resetButton.setTypeface(regularTypeface);
		
		// Headers above each digit group share the regular face.
		TextView adbHeaderHourTv = (TextView) findViewById(R.id.tv_tool_timer_adb_header_hour);
		TextView adbHeaderMiTv = (TextView) findViewById(R.id.tv_tool_timer_adb_header_min);
		TextView adbHeaderSecTv = (TextView) findViewById(R.id.tv_tool_timer_adb_header_sec);
		TextView adbHeaderMillTv = (TextView) findViewById(R.id.tv_tool_timer_adb_header_milli);
		
		adbHeaderHourTv.setTypeface(regularTypeface);
		adbHeaderMiTv.setTypeface(regularTypeface);
		adbHeaderSecTv.setTypeface(regularTypeface);
		adbHeaderMillTv.setTypeface(regularTypeface);
		
		((TextView) findViewById(R.id.tool_timer_adv_header_lap)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.tool_timer_adv_header_lap_time)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.tool_timer_adv_header_time)).setTypeface(regularTypeface);
		
		((Button) findViewById(R.id.btn_tool_timer_adv_save)).setTypeface(regularTypeface);
		
		// Digit colour, read before any digit view exists so that makeView can apply it.
		textColor = getResources().getColor(R.color.ivolga_brown_dark);
		// Must come before setFactory, which builds each switcher's two children right away.
		textSize = computeTextSize();
		
		// Resizing elements to contents
		int parentViewHeight = (int) (textSize * 1.7f);
		
		// The height is 1.7 times the text size: a 120 px text size gives 204 px.
		hoursParent.getLayoutParams().height = parentViewHeight;
		minutesParent.getLayoutParams().height = parentViewHeight;
		secondsParent.getLayoutParams().height = parentViewHeight;
		tenthsParent.getLayoutParams().height = parentViewHeight;
		
		hoursSwitcher.setFactory(this);
		minutes1Switcher.setFactory(this);
		minutes2Switcher.setFactory(this);
		seconds1Switcher.setFactory(this);
		seconds2Switcher.setFactory(this);
		tenthsSwitcher.setFactory(this);
		
		handler = new Handler();
    	// Any saved values below replace this fresh stopwatch's start time, elapsed value and
    	// running flag.
    	stopwatch = new Stopwatch(0);
		
    	// Load activity saved state
		if (savedInstanceState != null) {
			// Each key is read only if present, so a partial Bundle keeps the defaults for the
			// missing entries.
			if (savedInstanceState.containsKey("mStartTime"))
				stopwatch.setStartTime(savedInstanceState.getLong("mStartTime"));
			
			if (savedInstanceState.containsKey("mCurrentTime"))
				stopwatch.setElapsed(savedInstanceState.getLong("mCurrentTime"));
			
			if (savedInstanceState.containsKey("isStarted"))
				stopwatch.setRunning(savedInstanceState.getBoolean("isStarted"));
			// Row z is rebuilt from item z of each comma-split string. The container is empty
			// here, so the lap numbers are recounted from 1.
			if (savedInstanceState.containsKey("lapTimesStr") && savedInstanceState.containsKey("timesStr")) {
				String[] lapTimesArray = savedInstanceState.getString("lapTimesStr").split(",");
				String[] timesArray = savedInstanceState.getString("timesStr").split(",");
				
				for (int z = 0; z < lapTimesArray.length; z++)
					addLapRow(lapTimesArray[z], timesArray[z]);
			}
		}
		
		// Refresh display and run timer if needed
		refreshDisplay(true);
		
		// A restored running state resumes ticking only if its elapsed value is above 0.
		if (stopwatch.isRunning() && stopwatch.getElapsedMillis() > 0)
			startTimer();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored under the same keys that onCreate reads back; lap strings are added only when any
        // rows exist.
        savedInstanceState.putLong("mStartTime", stopwatch.getStartTime());
        savedInstanceState.putLong("mCurrentTime", stopwatch.getElapsedMillis());
        savedInstanceState.putBoolean("isStarted", stopwatch.isRunning());
        
        String[] lapTimes = collectLapTimes();
        if (lapTimes != null) {
        	String lapTimesStr = lapTimes[0];
        	String timesStr = lapTimes[1];
        	savedInstanceState.putString("lapTimesStr", lapTimesStr);
        	savedInstanceState.putString("timesStr", timesStr);
        }
    }
    
    /**
     * Returns one sixth of the screen width in pixels, so a 720 px wide screen gives 120 px.
     */
    private float computeTextSize() {
		// Digit size follows the screen width
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		final float scale = (float)dm.widthPixels / 6;
		return (scale);
	}
    
    /**
     * Sets the text on each of the TextSwitcher views, using the values in
     * stopwatch. If a particular view has not changed then it is not updated,
     * unless forceUpdate is true.
     *
     * @param forceUpdate - forces the display to update even if the
     * time hasn't changed.
     */
    final void refreshDisplay(boolean forceUpdate) {
        // A digit is rewritten when its Stopwatch flag is set or when forceUpdate is true. Forcing
        // is used after a restore and after a reset so every digit matches the stopwatch.
        if (stopwatch.secondTensZero || forceUpdate)
            seconds1Switcher.setText(Integer.toString(stopwatch.getSecondsTens()));
        if (stopwatch.secondsChanged || forceUpdate)
            seconds2Switcher.setText(Integer.toString(stopwatch.getSecondsOnes()));
        if (stopwatch.minuteTensZero || forceUpdate)
            minutes1Switcher.setText(Integer.toString(stopwatch.getMinutesTens()));
        if (stopwatch.minutesChanged || forceUpdate)
        	minutes2Switcher.setText(Integer.toString(stopwatch.getMinutesOnes()));
        if (stopwatch.hoursChanged || forceUpdate)
            hoursSwitcher.setText(Integer.toString(stopwatch.getHours()));
        if (stopwatch.hundredthsChanged || forceUpdate)
            tenthsSwitcher.setText(Integer.toString(stopwatch.getHundredths()));
    }

    /** Creates the digit views for the TextSwitchers */
    @Override
    public View makeView() {
    	// Uses raw pixel size with the bold face; both are set up in onCreate before any switcher
    	// calls this.
    	TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTextColor(textColor);
		textView.setTypeface(boldTypeface);
		return textView;
    }

    // Timer methods -------------------------------------------------------
	public void onStartStopClick(View view) {
	    try {
	    	// From stopped, the elapsed value goes into the accumulated total, elapsed is set to 0
	    	// and the start is stamped with SystemClock.uptimeMillis before ticks are scheduled.
	    	// From running, the press only stops. A NumberFormatException in this block is dropped
	    	// silently.
	    	if (!stopwatch.isRunning()){
	    		stopwatch.setAccumulated(stopwatch.getElapsedMillis());
				stopwatch.setElapsed(0);
		        stopwatch.setStartTime(SystemClock.uptimeMillis());
		        stopwatch.setRunning(true);
		        startTimer();
	    	} else
	    		stopTimer();
		    
		} catch (NumberFormatException e) {}
	}
	
	private void startTimer() {
        // need to clear this in case we are resuming from a pause---
        // if we don't clear it, we'll get multiple callbacks at
        // the same time, which will screw up our counting
        handler.removeCallbacks(updateTask);
        
        // Repost the "tick" message in a few milliseconds
        handler.postDelayed(updateTask, 100);
        // The keep-screen-on flag is added unless the stored screen-on setting equals the "never"
        // string; stopTimer makes the same test before clearing it.
        if (!GymUtils.getScreenOnSetting(getBaseContext()).equals(getString(R.string.screenon_never)))
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // A lock still held is released first, so a repeated start leaves one acquired lock, not
        // two.
        if (wakeLock != null) {
        	wakeLock.release();
			wakeLock = null;
        }
        
		// A partial wake lock keeps the CPU awake while the screen may be off, so the uptime clock
		// and the Handler go on running. It is acquired without a timeout and released in
		// stopTimer, which reset and onDestroy also reach.
		final PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ToolTimer");
		wakeLock.acquire();
        
        startButton.setText(getString(R.string.gen_dialog_stop_buttontext));
        resetButton.setText(getString(R.string.gen_dialog_lap_buttontext));
        
        // Icons are swapped to match the Stop and Lap labels.
        Drawable startDrawable = getResources().getDrawable(R.drawable.ic_tool_stop);
        Drawable resetDrawable = getResources().getDrawable(R.drawable.ic_tool_lap);
        startButton.setCompoundDrawablesWithIntrinsicBounds(startDrawable, null, null, null);
        resetButton.setCompoundDrawablesWithIntrinsicBounds(resetDrawable, null, null, null);
	}
	
	private void stopTimer() {
		// The pending tick is removed first, then the running flag is cleared.
		handler.removeCallbacks(updateTask);
        stopwatch.setRunning(false);
        if (!GymUtils.getScreenOnSetting(getBaseContext()).equals(getString(R.string.screenon_never)))
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Releases the lock taken in startTimer and nulls the field, so a second stop does nothing
        // here.
        if (wakeLock != null) {
        	wakeLock.release();
			wakeLock = null;
        }
        
        startButton.setText(getString(R.string.gen_dialog_start_buttontext));
        resetButton.setText(getString(R.string.gen_dialog_reset_buttontext));
        
        // The Start and Reset icons come back with the matching labels.
        Drawable startDrawable = getResources().getDrawable(R.drawable.ic_tool_start);
        Drawable resetDrawable = getResources().getDrawable(R.drawable.ic_tool_reset);
        startButton.setCompoundDrawablesWithIntrinsicBounds(startDrawable, null, null, null);
        resetButton.setCompoundDrawablesWithIntrinsicBounds(resetDrawable, null, null, null);
	}
	
	public void onResetClick(View view) {
		// While running the button records a lap; while stopped it zeroes elapsed, redraws every
		// digit and removes all lap rows.
		if (stopwatch.isRunning()) {
			addLapRow(null, null);
		} else {
			// Runs even though the timer is already stopped, which resets the labels and icons and
			// drops any wake lock.
			stopTimer();
			stopwatch.setElapsed(0);
			refreshDisplay(true);
			lapContainer.removeAllViews();
		}
	}
	
	private void addLapRow(String lapTimeStr, String timeStr) {
    	// Uses this screen's own row layout, with the same lap, lap-time and time view ids.
    	LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.tool_timer_adv_row, null);
    	TextView lapTv = (TextView) row.findViewById(R.id.tv_tool_timer_row_lap);
		TextView lapTimeTv = (TextView) row.findViewById(R.id.tv_tool_timer_row_lap_time);
		TextView timeTv = (TextView) row.findViewById(R.id.tv_tool_timer_row_time);
    	
		int nextLap = 0;
		long prevTime = 0;
		
		// The last row's text gives the previous lap number and cumulative time; with no rows the
		// next lap is 1 and the previous total 0.
		if (lapContainer.getChildCount() > 0) {
			LinearLayout prevRow = (LinearLayout) lapContainer.getChildAt(lapContainer.getChildCount() - 1);
			nextLap = Integer.parseInt(((TextView) prevRow.findViewById(R.id.tv_tool_timer_row_lap)).getText().toString());
			prevTime = GymUtils.parseTimeToMillis(((TextView) prevRow.findViewById(R.id.tv_tool_timer_row_time)).getText().toString());
		}
		
		// Both strings null means a live lap: a 125000 ms elapsed value after a 90000 ms previous
		// total gives a 35000 ms lap and a 125000 ms total, each formatted by GymUtils. Restored
		// rows keep their given strings.
		if (timeStr == null && lapTimeStr == null) {
			lapTimeStr = GymUtils.formatMillisAsTime(stopwatch.getElapsedMillis() - prevTime);
			timeStr = GymUtils.formatMillisAsTime(stopwatch.getElapsedMillis());
		}
		
    	lapTv.setText(Integer.toString(nextLap + 1));
    	lapTimeTv.setText(lapTimeStr);
    	timeTv.setText(timeStr);
    	
    	lapContainer.addView(row);
	}
   
	public void onLogShowClick(View view) {
		Intent intent = new Intent(view.getContext(), ToolTimerTable.class);
		// Opens the saved-timer table; its result is handled by onActivityResult, which ignores
		// the request code.
		startActivityForResult(intent, 2002);
	}
	
	public void onSaveClick(View view) {
		// The profile is looked up before the row check, even when no record will be saved.
		UserProfile user = GymUtils.getCurrentProfile(getBaseContext());
		
		if (lapContainer.getChildCount() < 1) {
			GymUtils.showToast(ToolTimerAdvanced.this, getString(R.string.tool_timer_err_no_sets_to_save));
		} else {
			String title = ((EditText) findViewById(R.id.et_tool_timer_title)).getText().toString();
			// An empty title, or the hint text itself, is saved as an empty string.
			if (title == null || title.equals("") || title.equals(getString(R.string.tool_timer_title_hint)))
				title = "";
			
			String[] lapTimes = collectLapTimes();
			if (lapTimes != null) {
				String lapTimesStr = lapTimes[0];
		    	String timesStr = lapTimes[1];
		    	
		    	ContentValues values = new ContentValues();
		    	// Stores the profile id, today's date, the current time in seconds, the title and
		    	// the two comma-joined lap lists.
		    	values.put("profile_identifier", Integer.valueOf(user.getProfileId()));
		    	values.put("date", GymUtils.getTodayDateString());
		    	values.put("time", Integer.valueOf(GymUtils.getCurrentTimeSeconds()));
		    	
		    	values.put("_title", title);
		    	values.put("_lap_times", lapTimesStr);
		    	values.put("_times", timesStr);
		    	
		    	// Inserted through the content resolver at Database.timerRecordsUri; the toast
		    	// follows the call.
		    	getContentResolver().insert(Database.timerRecordsUri, values);
		    	GymUtils.showToast(ToolTimerAdvanced.this, getString(R.string.tool_timer_success_saved));
			}
		}
	}
	
	/**
	 * Builds two comma-joined lists in row order, one of lap times and one of cumulative times,
	 * with a comma only between items. Returns null if either list ends up empty, as with no rows.
	 */
	private String[] collectLapTimes() {
		String lapTimesStr = "";
    	String timesStr = "";
    	
    	for (int z = 0; z < lapContainer.getChildCount(); z++) {
    		LinearLayout row = (LinearLayout) lapContainer.getChildAt(z);
    		lapTimesStr += ((TextView) row.findViewById(R.id.tv_tool_timer_row_lap_time)).getText().toString();
    		timesStr += ((TextView) row.findViewById(R.id.tv_tool_timer_row_time)).getText().toString();
    		
    		if (z < lapContainer.getChildCount() - 1) {
    			lapTimesStr += ",";
    			timesStr += ",";
    		}
    	}
    	
		if (lapTimesStr.length() > 0 && timesStr.length() > 0) return new String[] {lapTimesStr, timesStr};
			
		return null;
	}
    
    // Navigation
	// Results from launched activities, e.g. the saved timer log
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent); 
		// Any child result carrying "Brasarex" makes this screen finish and pass the extra back.
		if (resultCode == RESULT_OK && intent != null && intent.hasExtra("Brasarex"))
			onHomeClick(new View(ToolTimerAdvanced.this));
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping here removes the pending tick, clears the screen flag under the setting test
		// and releases the wake lock.
		stopTimer();
	}
	
	/**
	 * Returns RESULT_OK with the "Brasarex" extra so the caller can finish as well; the view
	 * argument is not read.
	 */
	public void onHomeClick(View view) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("Brasarex", "Brasarex");
		setResult(Activity.RESULT_OK, resultIntent);
		ToolTimerAdvanced.this.finish();
	}
}
