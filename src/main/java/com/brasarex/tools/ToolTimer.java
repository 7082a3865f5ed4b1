/*
 * Runs an on-screen stopwatch with lap recording. The Start/Stop and Reset/Lap clicks move a
 * Stopwatch between running and stopped, and while it runs a Handler posts updateTask, a tick
 * runnable built around this activity. refreshDisplay writes the Stopwatch digits into six
 * TextSwitcher views. Lap rows are inflated into lapContainer, and their visible text is the only
 * lap store: it is read back to number the next lap, to fill the instance-state Bundle and to
 * insert a saved record through the content resolver. onCreate must compute the text size before
 * it registers the digit factory.
 */
package com.brasarex.tools;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
 * Implements ViewFactory so that each digit TextSwitcher gets its TextViews from makeView.
 */
public class ToolTimer extends Activity implements ViewSwitcher.ViewFactory {

	// Activity resources
	private LinearLayout lapContainer;
	
	/**
	 * Wrappers around the digit groups; onCreate overrides their layout height to fit the computed
	 * digit size.
	 */
	private LinearLayout hoursParent;
	private LinearLayout minutesParent;
	private LinearLayout secondsParent;
	private LinearLayout tenthsParent;
	
	/**
	 * Six digit displays filled by refreshDisplay: hours, two minute digits, two second digits and
	 * one fraction digit fed from getHundredths.
	 */
	private TextSwitcher hoursSwitcher;
	private TextSwitcher minutes1Switcher;
	private TextSwitcher minutes2Switcher;
	private TextSwitcher seconds1Switcher;
	private TextSwitcher seconds2Switcher;
	private TextSwitcher tenthsSwitcher;
	
	/**
	 * Both labels follow the state: Start or Stop on the first button, and Reset while stopped or
	 * Lap while running on the second.
	 */
	private Button startButton;
	private Button resetButton;
	
	/**
	 * Digit size in raw pixels from computeTextSize; makeView reads it, so it has to be set before
	 * any setFactory call.
	 */
	private float textSize;
	private int textColor;
	
	private Typeface regularTypeface;
	
	// Timer variables
	Stopwatch stopwatch;
    Handler handler;
    /**
     * Built once per activity with this instance; startTimer and stopTimer post and remove this
     * same object, which is what lets removeCallbacks find it.
     */
    Runnable updateTask = new TimerTickRunnable(this);
    
    
    // Activity lifecycle management
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_timer);
		
		// Volume buttons control the music stream
		setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
		
		// Instantiate resources and variables
		lapContainer = (LinearLayout) findViewById(R.id.ll_tool_timer_lap_container);
		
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
		
		textColor = getResources().getColor(R.color.black);
		// Digit font loaded from the app assets; makeView applies it to every digit view.
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/digital_7.ttf");
		// Computed before the factories are set, because setFactory creates the switcher's two
		// child views at once through makeView.
		textSize = computeTextSize();
		
		// Resizing elements to contents
		int parentViewHeight = (int) (textSize * 1.7f);
		
		// The parent height is 1.7 times the text size; a 144 px text size gives (int) 244.8 = 244
		// px.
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
    	// A fresh stopwatch; the saved state below overwrites its start time, elapsed value and
    	// running flag when those keys exist.
    	stopwatch = new Stopwatch(0);
		
    	// Load activity saved state
		if (savedInstanceState != null) {
			// The keys match those written by onSaveInstanceState. A missing key leaves the fresh
			// stopwatch value in place.
			if (savedInstanceState.containsKey("mStartTime"))
				stopwatch.setStartTime(savedInstanceState.getLong("mStartTime"));
			
			if (savedInstanceState.containsKey("mCurrentTime"))
				stopwatch.setElapsed(savedInstanceState.getLong("mCurrentTime"));
			
			if (savedInstanceState.containsKey("isStarted"))
				stopwatch.setRunning(savedInstanceState.getBoolean("isStarted"));
			// Laps come back as two comma-joined strings. Item z of each string rebuilds row z,
			// and the numbering restarts from 1 because the container is still empty at this
			// point.
			if (savedInstanceState.containsKey("lapTimesStr") && savedInstanceState.containsKey("timesStr")) {
				String[] lapTimesArray = savedInstanceState.getString("lapTimesStr").split(",");
				String[] timesArray = savedInstanceState.getString("timesStr").split(",");
				
				for (int z = 0; z < lapTimesArray.length; z++)
					addLapRow(lapTimesArray[z], timesArray[z]);
			}
		}
		
		// Refresh display and run timer if needed
		refreshDisplay(true);
		
		// Ticks resume only when the restored state was running and had a positive elapsed value;
		// a running state with 0 elapsed is drawn but not ticked.
		if (stopwatch.isRunning() && stopwatch.getElapsedMillis() > 0)
			startTimer();
	}
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Start time, elapsed value and running flag are stored under separate keys. Lap strings
        // are added only when collectLapTimes returns something.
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
     * Returns 1.2 times one sixth of the screen width in pixels; a 720 px wide screen gives 720 /
     * 6 * 1.2 = 144 px.
     */
    private float computeTextSize() {
		// Digit size follows the screen width
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		final float scale = (float)dm.widthPixels / 6;
		return (scale * 1.2f);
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
        // Each digit is rewritten only when its Stopwatch flag is set or the caller forces it.
        // onCreate and reset force all six so that the display matches the restored or zeroed
        // values.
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
    	// The size unit is raw pixels, matching what computeTextSize returns.
    	TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTextColor(textColor);
		textView.setTypeface(regularTypeface);
		return textView;
    }

    /* Timer methods -------------------------------------------------------- */
	public void onStartStopClick(View view) {
	    try {
	    	// Starting from stopped moves the current elapsed value into the accumulated total,
	    	// zeroes elapsed, stamps the start with SystemClock.uptimeMillis and then schedules
	    	// ticks. A press while running only stops. A NumberFormatException here is ignored,
	    	// and the state stays as far as it had got.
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
        // The screen stays on while the timer runs; stopTimer clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        startButton.setText(getString(R.string.gen_dialog_stop_buttontext));
        resetButton.setText(getString(R.string.gen_dialog_lap_buttontext));
	}
	
	private void stopTimer() {
		// The pending tick is removed before the running flag is cleared.
		handler.removeCallbacks(updateTask);
        stopwatch.setRunning(false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        startButton.setText(getString(R.string.gen_dialog_start_buttontext));
        resetButton.setText(getString(R.string.gen_dialog_reset_buttontext));
	}
	
	public void onResetClick(View view) {
		// One button with two roles: while running it records a lap; while stopped it zeroes the
		// elapsed value, redraws all digits and removes every lap row.
		if (stopwatch.isRunning()) {
			addLapRow(null, null);
		} else {
			// stopTimer runs even though the timer is already stopped, which puts back the Start
			// and Reset labels.
			stopTimer();
			stopwatch.setElapsed(0);
			refreshDisplay(true);
			lapContainer.removeAllViews();
		}
	}
	
	private void addLapRow(String lapTimeStr, String timeStr) {
    	// Inflated without a parent; the addView call at the end attaches it as the last row.
    	LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.tool_timer_row, null);
    	TextView lapTv = (TextView) row.findViewById(R.id.tv_tool_timer_row_lap);
		TextView lapTimeTv = (TextView) row.findViewById(R.id.tv_tool_timer_row_lap_time);
		TextView timeTv = (TextView) row.findViewById(R.id.tv_tool_timer_row_time);
    	
		int nextLap = 0;
		long prevTime = 0;
		
		// The last row supplies the lap counter and the cumulative time, both parsed back from its
		// displayed text, so the total carries only the precision the formatter wrote. With no
		// rows the lap becomes 1 and the previous total 0.
		if (lapContainer.getChildCount() > 0) {
			LinearLayout prevRow = (LinearLayout) lapContainer.getChildAt(lapContainer.getChildCount() - 1);
			nextLap = Integer.parseInt(((TextView) prevRow.findViewById(R.id.tv_tool_timer_row_lap)).getText().toString());
			prevTime = GymUtils.parseTimeToMillis(((TextView) prevRow.findViewById(R.id.tv_tool_timer_row_time)).getText().toString());
		}
		
		// When both strings are null this is a live lap: lap time is elapsed minus the previous
		// total, so 125000 ms elapsed after a 90000 ms total gives a 35000 ms lap. Restored rows
		// pass both strings, and those are used as given.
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
		// onActivityResult does not look at request code 2002; it checks only the result code and
		// the extra.
		startActivityForResult(intent, 2002);
	}
	
	public void onSaveClick(View view) {
		UserProfile user = GymUtils.getCurrentProfile(getBaseContext());
		
		if (lapContainer.getChildCount() < 1) {
			GymUtils.showToast(ToolTimer.this, getString(R.string.tool_timer_err_no_sets_to_save));
		} else {
			String title = ((EditText) findViewById(R.id.et_tool_timer_title)).getText().toString();
			// An empty title, or one equal to the hint text, is stored as an empty string.
			if (title == null || title.equals("") || title.equals(getString(R.string.tool_timer_title_hint)))
				title = "";
			
			String[] lapTimes = collectLapTimes();
			if (lapTimes != null) {
				String lapTimesStr = lapTimes[0];
		    	String timesStr = lapTimes[1];
		    	
		    	ContentValues values = new ContentValues();
		    	// Record columns: profile id, today's date string, the current time in seconds,
		    	// the title and the two comma-joined lap lists.
		    	values.put("profile_identifier", Integer.valueOf(user.getProfileId()));
		    	values.put("date", GymUtils.getTodayDateString());
		    	values.put("time", Integer.valueOf(GymUtils.getCurrentTimeSeconds()));
		    	
		    	values.put("_title", title);
		    	values.put("_lap_times", lapTimesStr);
		    	values.put("_times", timesStr);
		    	
		    	// The success toast is shown once the insert call returns.
		    	getContentResolver().insert(Database.timerRecordsUri, values);
		    	GymUtils.showToast(ToolTimer.this, getString(R.string.tool_timer_success_saved));
			}
		}
	}
	
	/**
	 * Joins the lap times and the cumulative times of every row, in row order, with commas and no
	 * trailing comma, so three rows give "a,b,c". Returns null when either joined string is empty,
	 * which includes the case of no rows.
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
 		// The "Brasarex" extra is only checked, never compared with a request code. Any child
 		// returning it makes this screen finish as well and pass it on.
 		if (resultCode == RESULT_OK && intent != null && intent.hasExtra("Brasarex"))
 			onHomeClick(new View(ToolTimer.this));
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any pending tick and clears the keep-screen-on flag as the activity goes away.
		stopTimer();
	}
	
	/**
	 * Returns RESULT_OK with the "Brasarex" extra, so the caller can finish in turn. The view
	 * argument is not used.
	 */
	public void onHomeClick(View view) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("Brasarex", "Brasarex");
		setResult(Activity.RESULT_OK, resultIntent);
		ToolTimer.this.finish();
	}
}
