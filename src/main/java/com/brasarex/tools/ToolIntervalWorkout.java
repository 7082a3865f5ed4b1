/*
 * Shows an interval workout as a large hours-minutes-seconds clock built from six digit switchers,
 * plus labels for rounds and total time. onCreate sizes the clock from the screen width and
 * installs this activity as the factory that builds each switcher's text views. It then loads the
 * workout from the launching intent's extras or, when there are none, from the state written by
 * onSaveInstanceState. A TimerDisplayState is built only for type 0 workouts whose four phase
 * values and round count are all present, and it supplies the digits that updateCountdown writes
 * into the switchers. The home and activity-result handlers pass a RESULT_OK "Brasarex" result
 * back up the activity stack.
 */
package com.brasarex.tools;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.brasarex.GymUtils;
import com.brasarex.R;

/**
 * Implements ViewSwitcher.ViewFactory so that each TextSwitcher gets its child TextViews from
 * makeView, which depends on textSize and textColor already being set.
 */
public class ToolIntervalWorkout extends Activity implements ViewSwitcher.ViewFactory {
    	
	/**
	 * Rows holding the hour, minute and second digit pairs; onCreate sets each row's height to 1.5
	 * times the digit text size.
	 */
	private LinearLayout hoursContainer;
    private LinearLayout minutesContainer;
    private LinearLayout secondsContainer;
    /**
     * Tens and ones digit of each clock field; each one is a TextSwitcher whose children come from
     * makeView.
     */
    private TextSwitcher hoursTens;
    private TextSwitcher hoursOnes;
	private TextSwitcher minutesTens;
    private TextSwitcher minutesOnes;    
    private TextSwitcher secondsTens;
    private TextSwitcher secondsOnes;
    private TextView roundsCurrent;
    private TextView roundsTotal;
    private TextView timeCurrent;
    private TextView timeTotal;
    private LinearLayout progressLayout;
    private FrameLayout progressParent;
    private TextView progressText;
    /**
     * Digit text size in pixels and its colour, both read by makeView and both assigned before any
     * setFactory call.
     */
    private float textSize;
    private int textColor;
    private Handler handler;
    
    // Workout data..
    private Integer intervalId;
    /**
     * Workout settings are boxed so that null can mean "not supplied"; the timer is created only
     * when the type is 0 and the rounds and all four phase strings are non-null.
     */
    private Integer intervalType;
    private Integer intervalRounds;
    private String intervalName;
    /**
     * Phase values are kept as strings and passed unparsed to TimerDisplayState; they are saved
     * under intervalVal1 to intervalVal4 in this order.
     */
    private String preparation;
    private String highIntensity;
    private String lowIntensity;
    private String cooldown;
    
    // Timer state..
    private TimerDisplayState timer;
    
    // Power management...
    private PowerManager.WakeLock wakeLock = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_interval_workout);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Lookup the views..
        hoursContainer = (LinearLayout)findViewById(R.id.tool_countdown_hours_parent);
        minutesContainer = (LinearLayout)findViewById(R.id.tool_countdown_minutes_parent);
        secondsContainer = (LinearLayout)findViewById(R.id.tool_countdown_seconds_parent);
        hoursTens = (TextSwitcher)findViewById(R.id.tool_countdown_hours1);
        hoursOnes = (TextSwitcher)findViewById(R.id.tool_countdown_hours2);
        minutesTens = (TextSwitcher)findViewById(R.id.tool_countdown_minutes1);
        minutesOnes = (TextSwitcher)findViewById(R.id.tool_countdown_minutes2);
        secondsTens = (TextSwitcher)findViewById(R.id.tool_countdown_seconds1);
        secondsOnes = (TextSwitcher)findViewById(R.id.tool_countdown_seconds2);
        roundsCurrent = (TextView)findViewById(R.id.tv_tool_interval_workout_rounds_current);
        roundsTotal = (TextView)findViewById(R.id.tv_tool_interval_workout_rounds_total);
        timeCurrent = (TextView)findViewById(R.id.tv_tool_interval_workout_time_current);
        timeTotal = (TextView)findViewById(R.id.tv_tool_interval_workout_time_total);
        progressLayout = (LinearLayout)findViewById(R.id.ll_tool_interval_workout_progress);
        progressParent = (FrameLayout)findViewById(R.id.fl_tool_interval_workout_progress_parent);
        progressText = (TextView)findViewById(R.id.tv_tool_interval_workout_progress_text);

        // Compute sizes for dynamic view resizing..
        textSize = calculateTextSize();
        textColor = getResources().getColor(R.color.tool_interval_clock);
        // Example: a 720 px wide screen gives textSize 144 px and rowHeight 216 px, leaving room
        // above and below the digits.
        int rowHeight = (int)(textSize * 1.5f);
        hoursContainer.getLayoutParams().height = rowHeight;
        minutesContainer.getLayoutParams().height = rowHeight;
        secondsContainer.getLayoutParams().height = rowHeight;
        
        // Must come after textSize and textColor are assigned, because setFactory creates the
        // switcher's children through makeView right away; moved earlier, those views would get
        // size 0 and colour 0.
        hoursTens.setFactory(this);
        hoursOnes.setFactory(this);
        minutesTens.setFactory(this);
        minutesOnes.setFactory(this);
        secondsTens.setFactory(this);
        secondsOnes.setFactory(this);

        // Read the workout from the intent extras, else from the saved state..
        Bundle bundleFromWorkoutLog = getIntent().getExtras();
        // Extras take precedence over saved state: the launching intent is kept across recreation,
        // so when it carries extras the saved bundle is never read. Each key is copied only if
        // present.
        if (bundleFromWorkoutLog != null) {
        	if (bundleFromWorkoutLog.containsKey("_id")) {
                intervalId = bundleFromWorkoutLog.getInt("_id");
            }
            if (bundleFromWorkoutLog.containsKey("type")) {
                intervalType = bundleFromWorkoutLog.getInt("type");
            }
            if (bundleFromWorkoutLog.containsKey("rounds")) {
                intervalRounds = bundleFromWorkoutLog.getInt("rounds");
            }
            if (bundleFromWorkoutLog.containsKey("name")) {
                intervalName = bundleFromWorkoutLog.getString("name");
            }
            if (bundleFromWorkoutLog.containsKey("preparation")) {
                preparation = bundleFromWorkoutLog.getString("preparation");
            }
            if (bundleFromWorkoutLog.containsKey("high_intensity")) {
                highIntensity = bundleFromWorkoutLog.getString("high_intensity");
            }
            if (bundleFromWorkoutLog.containsKey("low_intensity")) {
                lowIntensity = bundleFromWorkoutLog.getString("low_intensity");
            }
            if (bundleFromWorkoutLog.containsKey("cooldown")) {
                cooldown = bundleFromWorkoutLog.getString("cooldown");
            }
        } else if (savedInstanceState != null) {
        	if (savedInstanceState.containsKey("intervalId")) {
            	intervalId = savedInstanceState.getInt("intervalId");
            }
            if (savedInstanceState.containsKey("intervalType")) {
            	intervalType = savedInstanceState.getInt("intervalType");
            }
            if (savedInstanceState.containsKey("intervalRounds")) {
            	intervalRounds = savedInstanceState.getInt("intervalRounds");
            }
            if (savedInstanceState.containsKey("intervalName")) {
            	intervalName = savedInstanceState.getString("intervalName");
            }            
            if (savedInstanceState.containsKey("intervalVal1")) {
            	preparation = savedInstanceState.getString("intervalVal1");
            }
            if (savedInstanceState.containsKey("intervalVal2")) {
            	highIntensity = savedInstanceState.getString("intervalVal2");
            }
            if (savedInstanceState.containsKey("intervalVal3")) {
            	lowIntensity = savedInstanceState.getString("intervalVal3");
            }
            if (savedInstanceState.containsKey("intervalVal4")) {
            	cooldown = savedInstanceState.getString("intervalVal4");
            }
        }
        
        // Start..
        handler = new Handler();
        // For any other type, or any missing value, timer stays null, the round and time totals
        // keep their layout text, and updateCountdown does nothing.
        if (intervalType != null && intervalType == 0) {
        	if (preparation != null && highIntensity != null && 
        		lowIntensity != null && cooldown != null && intervalRounds != null) {
        		// Create new instance of timer state..
        		timer = new TimerDisplayState(preparation, highIntensity, lowIntensity, cooldown, intervalRounds);
        		
        		// Update values..
        		roundsTotal.setText(Integer.toString(intervalRounds));
        		// The total length comes from the timer, is turned into a string, and is then
        		// formatted by GymUtils.formatSecondsAsTime.
        		timeTotal.setText(GymUtils.formatSecondsAsTime(Integer.toString(timer.getTotalSeconds())));
                // Passing reset as true writes all six digits once, so the clock starts out
                // filled.
                updateCountdown(true);
        	}
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are stored, so the containsKey checks in onCreate leave absent
        // fields null on restore.
        if (intervalId != null) {
        	outState.putInt("intervalId", intervalId);
        }
        if (intervalType != null) {
        	outState.putInt("intervalType", intervalType);
        }
        if (intervalRounds != null) {
        	outState.putInt("intervalRounds", intervalRounds);
        }
        if (intervalName != null) {
        	outState.putString("intervalName", intervalName);
        }
        if (preparation != null) {
        	outState.putString("intervalVal1", preparation);
        }
        if (highIntensity != null) {
        	outState.putString("intervalVal2", highIntensity);
        }
        if (lowIntensity != null) {
        	outState.putString("intervalVal3", lowIntensity);
        }
        if (cooldown != null) {
        	outState.putString("intervalVal4", cooldown);
        }
    }
    
    /**
     * Writes the timer's current digits into the switchers. With reset false, each digit is
     * rewritten only when the timer's matching flag is set, so unchanged digits are not switched
     * again; with reset true, every digit is written. Does nothing while timer is null.
     */
    private void updateCountdown(boolean reset) {
    	if (timer != null) {
    		if (timer.secondTensNine || reset) {
      	  		secondsTens.setText(Integer.toString(timer.getSecondsTens()));
            }
            if (timer.secondsChanged || reset) {
                secondsOnes.setText(Integer.toString(timer.getSecondsOnes()));
            }
            if (timer.minuteTensNine || reset) {
            	minutesTens.setText(Integer.toString(timer.getMinutesTens()));
            	
            }
            if (timer.minutesChanged || reset) {
            	minutesOnes.setText(Integer.toString(timer.getMinutesOnes()));
            } 
            if (timer.hourTensNine || reset) {
            	hoursTens.setText(Integer.toString(timer.getHoursTens()));
            	
            }
            if (timer.hoursChanged || reset) {
            	hoursOnes.setText(Integer.toString(timer.getHoursOnes()));
            }
    	}
    }
    
    /**
     * Digit size is one sixth of the screen width scaled by 1.2; for example, 1080 px wide gives
     * 216 px. Only the width is used, so a rotation changes the size.
     */
    private float calculateTextSize() {
        // Get dimension..
        DisplayMetrics decMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(decMetrics);

        // Return the magic value for the text size..
        return decMetrics.widthPixels/6f * 1.2f;
    }

    @Override
    public View makeView() {
        // Builds one child for a TextSwitcher: centred, sized in raw pixels (COMPLEX_UNIT_PX,
        // because textSize came from pixel metrics) and tinted with textColor.
        TextView tView = new TextView(this);
        tView.setGravity(Gravity.CENTER);
        tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tView.setTextColor(textColor);
        return tView;
    }
    
    /**
     * A child returning RESULT_OK with the "Brasarex" extra makes this activity finish the same way,
     * so the whole stack unwinds toward the main menu.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && intent != null && intent.hasExtra("Brasarex")) {
        	onHomeClick(new View(this));
        }
    }
    
    /**
     * Hands RESULT_OK and the "Brasarex" extra to the caller so it unwinds too. v is ignored, so any
     * View may be passed.
     */
    public void onHomeClick(View v) {
    	Intent backToMainMenu = new Intent();
    	backToMainMenu.putExtra("Brasarex", "Brasarex");
		setResult(RESULT_OK, backToMainMenu);
    	finish();
    }    
}
