/*
 * Loads one exercise's log entries for the date range and profile held by a LogHistoryExercise
 * screen, and fills that screen's list adapter. onPreExecute runs first on the UI thread: it
 * caches the string resources and both formatted dates in fields, locks the range buttons and
 * empties the list. loadHistory then runs in the background and turns each matching log row, plus
 * its helper rows, into a LogHistoryItem collected in results. showResult, reached through
 * onPostExecute back on the UI thread, unlocks the screen and either copies results into the
 * adapter or toasts the stored error message.
 */
package com.brasarex.log;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;

import java.util.ArrayList;

public class ExerciseHistoryLoader extends AsyncTask<String, Integer, Boolean> {
	
	/**
	 * The screen this task reads its range, exercise name, mode flags and views from, and whose
	 * adapter receives the results.
	 */
	final LogHistoryExercise exercise;
	private Context context;
	
	/**
	 * Filled only by loadHistory in the background and read only afterwards, in showResult.
	 */
	private ArrayList <LogHistoryItem> results;
	private UserProfile profile;
	private String weightUnit;
	
	/**
	 * Message toasted on failure. loadHistory copies asyncDbError into asyncOtherError when the
	 * log query returns no rows, so an empty range shows the database message while exceptions
	 * keep the generic one.
	 */
	private String asyncDbError;
	private String asyncOtherError;

	private String startDate, endDate;

	/**
	 * Captions for cardio entries, read once here on the UI thread so loadHistory can use them as
	 * plain fields.
	 */
	private String headerTimeMin;
	private String headerTimeSec;
	private String headerDistance;
	private String headerSpeed;
	private String headerCalories;
	private String headerHeartRate;
	private String headerIncline;
	private String headerIntensity;
	private String headerSetsReps;
	private String headerOther;
	
	public ExerciseHistoryLoader(LogHistoryExercise exerciseActivity, Context context) {
		super();
		this.exercise = exerciseActivity;
		this.context = context;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return loadHistory(params);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		results = new ArrayList <LogHistoryItem> ();
		profile = GymUtils.getCurrentProfile(this.context);
		weightUnit = GymUtils.getWeightUnit(this.context);
		
		headerTimeMin = exercise.getString(R.string.log_exercises_header_time_min);
		headerTimeSec = exercise.getString(R.string.log_exercises_header_time_sec);
		headerDistance = exercise.getString(R.string.log_exercises_header_distance);
		headerSpeed = exercise.getString(R.string.log_exercises_header_speed);
		headerCalories = exercise.getString(R.string.log_exercises_header_calories);
		headerHeartRate = exercise.getString(R.string.log_exercises_header_heartrate);
		headerIncline = exercise.getString(R.string.log_exercises_header_incline);
		headerIntensity = exercise.getString(R.string.log_exercises_header_intensity);
		headerSetsReps = exercise.getString(R.string.log_exercises_header_setslaps);
		headerOther = exercise.getString(R.string.log_exercises_header_other);

		asyncOtherError = exercise.getString(R.string.log_error_async_other);
		asyncDbError = exercise.getString(R.string.log_error_async_db);
		
		// Both dates are formatted once and serve both as button labels and as the query bounds,
		// so the buttons show exactly the range searched.
		startDate = GymUtils.formatDate(exercise.startYear, exercise.startMonth, exercise.startDay);
		endDate = GymUtils.formatDate(exercise.endYear, exercise.endMonth, exercise.endDay);
		
		exercise.startRangeButton.setText(startDate);
		exercise.endRangeButton.setText(endDate);
		// The range buttons stay disabled until showResult re-enables them, so the range cannot
		// change while a load runs.
		exercise.startRangeButton.setEnabled(false);
		exercise.endRangeButton.setEnabled(false);
		exercise.loadingText.setVisibility(View.VISIBLE);
		exercise.headerView.findViewWithTag("visibility_toggle").setVisibility(View.GONE);
		// The old entries are cleared before loading, so the list is empty while loading text is
		// shown.
		exercise.adapter.clear();
		exercise.adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		this.showResult(result);
	}
	
	protected Boolean loadHistory(String... params) {
		
		try {
			
			Cursor cursor = null;
			Cursor cursorTwo = null;
			
			Integer sessionId;
			String sessionName;
			String sessionValue;
			String sessionRoutine;
			String sessionLabel;
			String sessionComment;
			
			LogHistoryItem item;
			
			// Profile 0 also matches logs with no profile_identifier; for profile 0 the clause
			// becomes (profile_identifier == '0' OR profile_identifier IS NULL), while profile 5
			// matches only '5'.
			String profileClause = "";
			if ( profile.getProfileId() == 0 ) {
				profileClause = " OR profile_identifier IS NULL";
			}
			
			// Both date bounds are inclusive, and rows come back oldest first, by date and then by
			// time.
			cursor = exercise.managedQuery(
					Database.logsUri, 
					null, 
					"date >= ? AND date <= ? AND title_exercise == ? AND (profile_identifier == ?" + profileClause + ")", 
					new String[] {
						startDate,
						endDate,
						exercise.exerciseName,
						Integer.toString(profile.getProfileId())
					}, 
					"date ASC, time ASC"
			);
			
			// A null cursor and an empty result both count as failure and select the database
			// error message.
			if ( cursor == null || ! cursor.moveToFirst() ) {
				asyncOtherError = asyncDbError;
				return false;
			}
					
			while ( !cursor.isAfterLast() ) {
				
				item = new LogHistoryItem();
				
				sessionId = cursor.getInt(cursor.getColumnIndex("_id"));
				item.setNumber(sessionId);
				
				sessionName = cursor.getString(cursor.getColumnIndex("title_exercise"));
				item.setName(sessionName);
				
				sessionRoutine = cursor.getString(cursor.getColumnIndex("title_routine"));
				item.setDetail(sessionRoutine);
				
				sessionValue = cursor.getString(cursor.getColumnIndex("date"));
				item.setValue(sessionValue);
				
				sessionLabel = cursor.getString(cursor.getColumnIndex("note"));
				item.setLabel(sessionLabel);
				
				// Each item starts checked or unchecked according to the screen's edit mode.
				item.setChecked(exercise.editMode);
				
				if ( !exercise.isCardio ) {
					
					item.resetToExercise();
					
					// Set rows linked to this log through log_fk, read in setnum order.
					cursorTwo = exercise.getContentResolver().query(
							Database.logHelpersUri, 
							null,
							"log_fk == ?",
							new String[] {
								Integer.toString(item.getNumber())
							},
							"setnum ASC"
					);
					
					if ( cursorTwo != null && cursorTwo.moveToFirst() ) {
						
						// Four parallel columns with one line per set; a set with an empty field
						// still adds an empty line, so line n of every column belongs to set n.
						String numbers = "";
						String reps = "";
						String sRest = "";
						String sTime = "";
						
						boolean initNum = false;
						boolean initReps = false;
						boolean initRest = false;
						boolean initTime = false;
						
						while ( ! cursorTwo.isAfterLast() ) {
							
							String setnum = cursorTwo.getString(cursorTwo.getColumnIndex("weight"));
							String catreps = cursorTwo.getString(cursorTwo.getColumnIndex("reps"));	
							String rest = cursorTwo.getString(cursorTwo.getColumnIndex("rest"));
							String time = cursorTwo.getString(cursorTwo.getColumnIndex("time"));
							
							if ( ! initNum ) {
								// With weights 50, empty and 55 and a unit of kg, numbers becomes
								// 50kg, an empty line and 55kg, joined by newlines.
								numbers = GymUtils.isNotEmpty(setnum) ? ( setnum + weightUnit ) : "";
								initNum = true;
							} else {
								numbers+= "\n" + ( GymUtils.isNotEmpty(setnum) ? ( setnum + weightUnit ) : "");
							}
							
							String rep = catreps;
							
							if ( ! initReps ) {
								reps = GymUtils.isNotEmpty(catreps) ? rep : "";
								initReps = true;
							} else {
								reps += "\n" + ( GymUtils.isNotEmpty(catreps) ? rep : "");
							}
							
							// Rest and time values get an s suffix, so a rest of 90 shows as 90s.
							String tg = rest + "s";
							
							if ( ! initRest ) {
								sRest = GymUtils.isNotEmpty(rest) ? tg : "";
								initRest = true;
							} else {
								sRest += "\n" + ( GymUtils.isNotEmpty(rest) ? tg : "");
							}
							
							String dt = time + "s";
							
							if ( ! initTime ) {
								sTime = GymUtils.isNotEmpty(time) ? dt : "";
								initTime = true;
							} else {
								sTime += "\n" + ( GymUtils.isNotEmpty(time) ? dt : "");
							}
							
							// The helper cursor is closed here because the early return skips the
							// close after the loop.
							if ( isCancelled() ) {
								if ( cursorTwo != null ) cursorTwo.close();
								return false;
							}
							
							cursorTwo.moveToNext();
						}
						
						item.setFirstLine(numbers);
						item.setSecondLine(reps);
						item.setThirdLine(sRest);
						item.setFourthLine(sTime);
					}
					
					if ( cursorTwo != null ) cursorTwo.close();
					
					
				} else if ( exercise.isCardio ) {
					
					item.setToCardio();
					
					// Only the first cardio row for this log, in _id order, is read.
					cursorTwo = exercise.getContentResolver().query(
							Database.logCardioHelpersUri, 
							null,
							"log_fk == ?",
							new String[] {
								Integer.toString(item.getNumber())
							},
							"_id ASC"
					);
					
					if ( cursorTwo != null && cursorTwo.moveToFirst() ) {
						
						String timeMin = 	cursorTwo.getString(cursorTwo.getColumnIndex("time_min"));
						String timeSec = 	cursorTwo.getString(cursorTwo.getColumnIndex("time_sec"));
						String distance = 	cursorTwo.getString(cursorTwo.getColumnIndex("distance"));
						String speed = 		cursorTwo.getString(cursorTwo.getColumnIndex("speed"));
						String calories =	cursorTwo.getString(cursorTwo.getColumnIndex("calories"));
						String heartrate = 	cursorTwo.getString(cursorTwo.getColumnIndex("heartrate"));
						String incline =	cursorTwo.getString(cursorTwo.getColumnIndex("incline"));
						String intensity = 	cursorTwo.getString(cursorTwo.getColumnIndex("intensity"));
						String sets = 		cursorTwo.getString(cursorTwo.getColumnIndex("sets")); 
						String other =      cursorTwo.getString(cursorTwo.getColumnIndex("other"));
						
						// headers and data grow together, so line n of the header text captions
						// line n of the value text; empty fields are left out of both, so only
						// distance 5 and calories 300 give the distance and calories captions over
						// the values 5 and 300.
						ArrayList<String> headers = new ArrayList<String>();
						ArrayList<String> data = new ArrayList<String> ();
						
						if ( GymUtils.isNotEmpty(timeMin) ) {
							headers.add(headerTimeMin);
							data.add(timeMin);
						}
						
						if ( GymUtils.isNotEmpty(timeSec) ) {
							headers.add(headerTimeSec);
							data.add(timeSec);
						}
						
						if ( GymUtils.isNotEmpty(distance) ) {
							headers.add(headerDistance);
							data.add(distance);
						}
						
						if ( GymUtils.isNotEmpty(speed) ) {
							headers.add(this.headerSpeed);
							data.add(speed);
						}
						
						if ( GymUtils.isNotEmpty(calories) ) {
							headers.add(headerCalories);
							data.add(calories);
						}
						
						if ( GymUtils.isNotEmpty(heartrate) ) {
							headers.add(headerHeartRate);
							data.add(heartrate);
						}
						
						if ( GymUtils.isNotEmpty(incline) ) {
							headers.add(headerIncline);
							data.add(incline);
						}
						
						if ( GymUtils.isNotEmpty(intensity) ) {
							headers.add(headerIntensity);
							data.add(intensity);
						}
						
						if ( GymUtils.isNotEmpty(sets) ) {
							headers.add(headerSetsReps);
							data.add(sets);
						}
						
						if ( GymUtils.isNotEmpty(other) ) {
							headers.add(headerOther);
							data.add(other);
						}
						
						item.setHeaderText(joinLines(headers));
						item.setValueText(joinLines(data));
					}
					
					if ( cursorTwo != null ) cursorTwo.close();
				}
				
				// When cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
				// showResult does not run for this load.
				if ( isCancelled() ) {
					return false;
				}
				
				results.add(item);
				cursor.moveToNext();
			}
			
		} catch ( Exception ex ) {
			// Any exception ends the load as a failure with the generic message; items gathered so
			// far are not shown because showResult adds them only on success.
			ex.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	protected void showResult(Boolean result) {
		
		// Runs on the UI thread after loadHistory; the controls are restored whatever the outcome.
		exercise.startRangeButton.setEnabled(true);
		exercise.endRangeButton.setEnabled(true);
		exercise.loadingText.setVisibility(View.GONE);
		
		if ( result ) {
			exercise.headerView.findViewWithTag("visibility_toggle").setVisibility(View.VISIBLE);
			// Items are added in the query order, oldest first.
			for (LogHistoryItem item : this.results) {
				exercise.adapter.add(item);
			}
			exercise.adapter.notifyDataSetChanged();
		} else {
			GymUtils.showToast(this.context, asyncOtherError);
		}
	}
	
	/**
	 * Joins with newline separators only between items: 12 and 300 give 12, a newline and 300, and
	 * an empty list gives an empty string.
	 */
	public String joinLines(ArrayList<String> items) {
		String result = "";
		boolean init = false;
		for ( String s : items ) {
			result+= 	( ( init) ? "\n" : "" ) + s;
			init = true;
		}
		return result;
	}

}
