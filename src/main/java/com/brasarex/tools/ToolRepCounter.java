/*
 * Counts reps by tapping: each onCounterClick adds one to the number shown in a single large
 * TextView, wrapping from 999 back to 0. onCreate sizes that view with fitTextSize so that three
 * digits fit the screen width. The displayed text is the only counter state, and the home and
 * activity-result handlers return a RESULT_OK "Brasarex" result to the caller.
 */
package com.brasarex.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.brasarex.R;

public class ToolRepCounter extends Activity {
    
	/**
	 * Holds the count as its text; onCounterClick parses it back on each tap.
	 */
	TextView repsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_rep_cal);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        repsView = (TextView)findViewById(R.id.tv_tool_rep_cal_reps);
        // Set size and text..
        float size = fitTextSize("999");
        repsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        repsView.setText("0");
    }
        
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
       
    /**
     * Binary search between 50 px and the screen width minus 20 for the largest size at which str
     * measures narrower than the full screen width, stopping once the range is 5 px or less.
     */
    private float fitTextSize(String str) {
        DisplayMetrics decMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(decMetrics);
        // We will use a Paint object to measure the text..
        Paint cal = new Paint();
        int screenWidth = decMetrics.widthPixels;
        // Setup limits for iterative search
        float lowerLimitSize = 50f;
        float upperLimitSize = screenWidth - 20;
        // Binary search for the largest size whose text still fits the screen width..
        while ((upperLimitSize - lowerLimitSize) > 5.0f) {
            float textSize = (upperLimitSize + lowerLimitSize) / 2.0f;
            cal.setTextSize(textSize);
            if (cal.measureText(str) >= screenWidth) {
                upperLimitSize = textSize;
            } else {
                lowerLimitSize = textSize;
            }
        }
        // The lower limit is always a size that fitted, or the untested starting 50, so it is
        // returned instead of the upper limit.
        return lowerLimitSize;
    }
    
    public void onCounterClick(View v) {
    	String currentVal = repsView.getText().toString();
        int currentNumberOfReps = Integer.parseInt(currentVal);
        currentNumberOfReps = currentNumberOfReps + 1;
        // Wrapping at 1000 keeps the value to three digits, matching the "999" used for sizing.
        if (currentNumberOfReps >= 1000) {
        	currentNumberOfReps = 0;
        }
        repsView.setText(Integer.toString(currentNumberOfReps));
    }
    
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && intent != null && intent.hasExtra("Brasarex")) {
        	onHomeClick(new View(this));
        }
    }
    
    public void onHomeClick(View v) {
    	Intent backToMainMenu = new Intent();
    	backToMainMenu.putExtra("Brasarex", "Brasarex");
		setResult(RESULT_OK, backToMainMenu);
    	finish();
    } 
}
