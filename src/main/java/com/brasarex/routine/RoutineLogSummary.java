package com.brasarex.routine;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a summary of today's progress on a routine, so that the
 * user can see how they are progressing.
 */
public class RoutineLogSummary extends Activity {

	// location to insert the new exercise rows
	LinearLayout rowContainer;

	/**
	 * Both routineName and routineDayOfWeek are required; if either is missing, onCreate returns
	 * and the form stays empty.
	 */
	private String routineName = null;
	private String routineDayOfWeek = null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routine_log_summary);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		rowContainer = (LinearLayout) findViewById(R.id.ll_rtn_log_summ_row_container);
		
		// Intent extras are read only on first creation; after recreation the saved values are
		// used instead.
		if (savedInstanceState == null) { 
			// load input parameters
			Bundle b = getIntent().getExtras();
			if ((b != null) && (b.containsKey("key_routine_name")) && 
					(b.containsKey("key_day_of_week"))) {
				routineName = b.getString("key_routine_name");
				routineDayOfWeek = b.getString("key_day_of_week");
			}
		} else {
			routineName = savedInstanceState.getString("routineName");
			routineDayOfWeek = savedInstanceState.getString("routineDayOfWeek");
		}
		
		// these are necessary to get started, so leave if not available
		if ((routineName == null) || ((routineDayOfWeek == null))) return;
		
		populateExerciseRows();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("routineName", routineName);
		outState.putString("routineDayOfWeek", routineDayOfWeek);	
		super.onSaveInstanceState(outState);
	}


	/**
	 * Queries the exercises of the routine for the day and populates
	 * the rows of the form with the last logged set of each one. 
	 */
    private void populateExerciseRows() {
		// query the exercises table to figure out what data to show
		Cursor c = managedQuery(Database.routineExercisesUri, null, "title_routine == ? AND day == ?", 
				new String[] { routineName, routineDayOfWeek }, "exercise_order ASC");
		
		// will serve to determine if this routine has been satisfied
		int totalExCt = 0;
		// totalExCt counts exercises for the day; completedCount counts those with a log entry
		// today.
		int completedCount = 0;

		if ((c != null) && (c.moveToFirst())) {
			// this is the number of exercises that are on the report
			totalExCt = c.getCount();
			// get the weight unit
			String unit = GymUtils.getWeightUnit(this).toLowerCase(Locale.getDefault());
			// Header strings are lower-cased in the default locale and reused as unit suffixes.
			String repUnit = this.getString(R.string.log_exercises_header_reps).toLowerCase(Locale.getDefault());            		 
			String restUnit = this.getString(R.string.log_exercises_header_rest).toLowerCase(Locale.getDefault());
			String timeUnit = this.getString(R.string.log_exercises_header_time).toLowerCase(Locale.getDefault());

			while (!c.isAfterLast()) {
				String catg = c.getString(c.getColumnIndex("primary1"));
				String title = c.getString(c.getColumnIndex("title_exercise"));
				String ss = c.getString(c.getColumnIndex("superset"));
				String exId = c.getString(c.getColumnIndex("_id"));

				// bring in a new row
				LinearLayout ll = (LinearLayout) this.getLayoutInflater().inflate(
	        			R.layout.routine_log_summary_row, null);

				// pointers for this row
	        	TextView exTitle = (TextView) ll.findViewById(R.id.text_rtn_summ_row_title);
	        	TextView exSubtitle = (TextView) ll.findViewById(R.id.text_rtn_summ_row_subtitle);
	        	View sView = ll.findViewById(R.id.view_rtn_summ_row_superset);
	        	ImageView typeImage = (ImageView) ll.findViewById(R.id.image_rtn_summ_row_type);
	        	ImageView moreImage = (ImageView) ll.findViewById(R.id.image_rtn_summ_row_more);

	        	// set text values
	        	exTitle.setText(title);
	        	typeImage.setImageResource(GymUtils.getMuscleThumbResId(catg, this, false));

	        	// A null superset or "no" means no marker. "yes" shows the marker in its default
	        	// colour; any other value also picks a colour.
	        	if ((ss != null) && (!ss.equals("no"))) {
	        		sView.setVisibility(View.VISIBLE);
	        		sView.setContentDescription(ss);
	        		if (!ss.equals("yes")) {
	        			sView.setBackgroundColor(GymUtils.getColorForIndex(ss));  
	        		}
	        	}

				// determine log keys per current user's profile
				UserProfile profile = GymUtils.getCurrentProfile(getBaseContext());
				String profileKeys = "";
				// Profile 0 also matches logs with a null profile_identifier, so logs with no
				// profile count toward it.
				if (profile.getProfileId() == 0) {
					profileKeys = " OR profile_identifier IS NULL";
				}
				
	            // query log table to see if there is a log entry for today
				String [] selectionArgs = { todayDate(), title, routineName, 
						Integer.toString(profile.getProfileId()), exId };
	            // The parentheses keep the OR clauses from binding with the surrounding ANDs. A
	            // null rtn_ex_id matches any routine exercise.
	            String selection = "date == ? AND title_exercise == ? AND title_routine == ? AND (profile_identifier == ?"
	            		+ profileKeys + ") AND (rtn_ex_id == ? OR rtn_ex_id IS NULL)";     

	        	// Every row shares today's date, so moveToLast takes whichever row the provider
	        	// returns last among them.
	        	Cursor lc = managedQuery(Database.logsUri, null, selection, selectionArgs, "date ASC");

	        	if ((lc != null) && (lc.moveToLast())) {
	                // use the most recent log session associated with this (title, routineName, rtn_ex_id, profile)
	        		selectionArgs = new String[] { Integer.toString(lc.getInt(c.getColumnIndex("_id"))) };
	        		selection = "log_fk == ?";
	        		lc = managedQuery(Database.logHelpersUri, null, selection, selectionArgs, "setnum ASC");

	        		// Sets are sorted by setnum, so the last row is the highest-numbered set.
	        		if ((lc != null) && (lc.moveToLast())) {
	        			// Use weight, reps, time, and rest
	        			String w = lc.getString(lc.getColumnIndex("weight"));
	        			String r = lc.getString(lc.getColumnIndex("reps"));
	        			String t = lc.getString(lc.getColumnIndex("time"));
	        			String e = lc.getString(lc.getColumnIndex("rest"));

	        			// Null or empty values are skipped. For example, weight "50" with unit
	        			// "kg" and reps "10" gives the header followed by "50kg 10" plus the reps
	        			// unit.
	        			String info = this.getString(R.string.routine_log_summary_header_lastset) + " ";

	        			if ((w != null) && (!w.equals("")))  info += w + unit + " ";
	        			if ((r != null) && (!r.equals("")))  info += r + repUnit + " ";
	        			if ((e != null) && (!e.equals("")))  info += e + restUnit + " ";
	        			if ((t != null) && (!t.equals("")))  info += t + timeUnit;
	 
	        			exSubtitle.setText(info);
	        		}

	        		// if we got to this point, mark this exercise as being completed
	        		moreImage.setImageResource(R.drawable.btn_check_buttonless_on);
	        		completedCount++;
	        	}
	    		// insert the row into the form, in the correct order
				rowContainer.addView(ll);	

				c.moveToNext();
			}
		}

		// set icons and text to reflect the completion status of this routine for the day
		TextView tv = (TextView) findViewById(R.id.tv_routine_log_summ_title);
		// All exercises logged shows complete; some logged shows ongoing. None logged, or no
		// exercises, leaves the layout's defaults.
		ImageView iv = (ImageView) findViewById(R.id.iv_routine_log_summ_status);

		/* Determine completion status
		 * this is complete - ongoing */
		// 100% complete
		if ((completedCount == totalExCt) && (totalExCt > 0) && (completedCount > 0)) {
			tv.setText(this.getString(R.string.routine_log_summary_status_complete));  
			iv.setImageResource(R.drawable.btn_check_buttonless_on);
		} else if ((completedCount < totalExCt) && (totalExCt > 0) && (completedCount > 0)) {
			tv.setText(this.getString(R.string.routine_log_summary_status_ongoing));
		}
		
		// set values
		TextView rtne_value = (TextView) findViewById(R.id.tv_rtn_log_summ_routine_value);
		TextView numex_value = (TextView) findViewById(R.id.tv_rtn_log_summ_numex_value);
		// Duration is now minus the stored start, in seconds; for example, 1600 - 1000 gives 600.
		// parseInt throws if "routine_start_time" is not numeric.
		TextView duration_value = (TextView) findViewById(R.id.tv_rtn_log_summ_duration_value);
		rtne_value.setText(routineName);
		numex_value.setText(Integer.toString(totalExCt));
		
		// determine duration as (now - routine_start_time)
		duration_value.setText(
				GymUtils.formatSecondsAsTime(
						Integer.toString(
								(GymUtils.getCurrentTimeSeconds() - 
										Integer.parseInt(
												GymUtils.getPreferenceString(
														this, 
														"routine_start_time"))))));
	}

	
    /**
     * @return today's date as formatted by GymUtils.formatDate
     */
    private String todayDate() {
    	Calendar c = Calendar.getInstance();
    	// Calendar.MONTH is zero-based, January being 0, and is passed to formatDate unchanged.
    	String ans = GymUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    	return ans;
    }

	
	public void onConfirmClick(View v) {
		// The result has no "Brasarex" extra, so the parent returns to its own screen rather than
		// going home.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// if child activity calls onHomeClick, it passes that down here. 
		if ((resultCode == Activity.RESULT_OK) && (data != null) && (data.hasExtra("Brasarex"))) {
			onHomeClick(new View(this));
		}
	}


	/**
	 * Callback for when user taps the home button in the titlebar or on keypress.
	 * <p>
	 * This sets the result as RESULT_OK with the home extra, which is passed up the
	 * chain of parent activities. */
	public void onHomeClick(View v) {
		Intent i = new Intent();
		i.putExtra("Brasarex", "Brasarex");
		setResult(Activity.RESULT_OK, i);
		finish();
	}
}
