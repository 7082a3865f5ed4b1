/*
 * Shows one exercise and lets the user place it on a routine day with optional strength or cardio
 * goals, or edit the goals of an exercise already in a routine. onCreate picks the mode: intent
 * extras carrying a routine exercise id mean edit mode, extras with just the exercise name and
 * primary muscle mean add mode, and with no extras at all the fields come back from the saved
 * bundle. The fields isCardio, routineExerciseId and targetGoalId are shared state that decide
 * which goal table is shown and queried, and whether confirm inserts, updates or deletes rows
 * through the content resolver. Routine and day are picked through dialogs built from the routines
 * table. Confirm checks that the chosen day is enabled in that routine before writing, then starts
 * a RoutineUpdateTask and finishes with RESULT_OK.
 */
package com.brasarex.exercise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The click handlers below are public and take a single View, which is the signature Android
 * requires for handlers bound through the android:onClick layout attribute; changing that
 * signature would break any such binding.
 */
public class ExerciseAddToRoutine extends Activity {
	
	// Saved instance data
	private static final String SAVED_IS_CARDIO = "isCardio";
	/**
	 * These keys are only written by onSaveInstanceState and read back in the restore branch of
	 * onCreate, so both sides must keep using the same constant.
	 */
	private static final String SAVED_ROUTINE_NAME = "routineName";
	private static final String SAVED_ROUTINE_DAY = "routineDay";
	private static final String SAVED_ROUTINE_DAY_DISPLAY = "routineDayDisplay";
	private static final String SAVED_ROUTINE_EXERCISE_ID = "routineExerciseId";
	private static final String SAVED_EXERCISE_NAME = "exerciseName";
	private static final String SAVED_PRIMARY_MUSCLE = "exercisePrimary";
	private static final String SAVED_TARGET_GOAL_ID = "targetGoalId";
	
	/**
	 * Declared without private, so other classes in com.brasarex.exercise can reach this input and
	 * routineDayInput.
	 */
	EditText routineTitleInput = null;
	EditText routineDayInput = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	private TextView exerciseTitleView = null;
	private TextView exercisePrimaryView = null;
	/**
	 * Holds the actual day name that onConfirmClick reads and validates, while routineDayInput may
	 * show a custom display name instead; it is also package-visible.
	 */
	TextView dayOfWeekView = null;
	
	/**
	 * Stays null until one of the onCreate branches sets it. It is unboxed when passed to
	 * showCardioGoals and tested in loadExistingGoals, onCancelClick and onConfirmClick, so it has
	 * to be assigned before those run.
	 */
	private Boolean isCardio= null;
	/**
	 * These strings default to empty, and onCreate tests them against "" to decide whether to
	 * overwrite the text the layout gives each view.
	 */
	private String routineName = "";
	/**
	 * The real day name, which is compared with the day_* string resources, whereas
	 * routineDayDisplay holds the name shown to the user.
	 */
	private String routineDay = "";
	private String routineDayDisplay = "";
	/**
	 * Null marks a new exercise and non-null an existing routine exercise row. That choice drives
	 * the button labels, the locking of the inputs, goal loading, and the insert-or-update branch
	 * in onConfirmClick.
	 */
	private Integer routineExerciseId = null;
	private String exerciseName = "";
	private String exercisePrimary = "";
	/**
	 * The _id of the goal row that loadExistingGoals found, or null when there is none.
	 * onCancelClick deletes by it, and onConfirmClick uses it to choose between update or delete
	 * and insert.
	 */
	private Integer targetGoalId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_add_to_routine);
        // Routes the hardware volume keys to the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Keeps the soft keyboard from popping up when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        routineTitleInput = (EditText) findViewById(R.id.btn_add_ex_to_rtn_routine_title); 
        routineDayInput = (EditText) findViewById(R.id.btn_add_ex_to_rtn_routine_day);
        exerciseTitleView = (TextView) findViewById(R.id.tv_add_ex_to_rtn_exercise_title);
        exercisePrimaryView = (TextView) findViewById(R.id.tv_add_ex_to_rtn_exercise_primary);
        dayOfWeekView = (TextView) findViewById (R.id.tv_add_ex_to_rtn_exercise_day_of_week);
        confirmButton = (Button) findViewById(R.id.btn_add_ex_to_rtn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_add_ex_to_rtn_cancel);
        
        // Extract values from intent extras
        Bundle extras = this.getIntent().getExtras();
        // Extras take precedence: whenever the intent carries any extras the saved bundle is
        // ignored, so a recreated activity re-reads the same extras and targetGoalId is refilled
        // by loadExistingGoals rather than from the bundle.
        if (extras != null) {
            // Edit mode needs all five keys. If any one is missing but name and primary are
            // present, the else-if falls back to add mode; if neither set matches, every field
            // keeps its default and isCardio stays null.
            if (extras.containsKey("key_routine_name") &&
                	extras.containsKey("key_routine_day") &&
                	extras.containsKey("key_routine_exercise_id") &&
                	extras.containsKey("key_exercise_name") &&
                	extras.containsKey("key_exercise_primary")) {
                // Cardio is detected by comparing the primary muscle text with the muscle_cardio
                // string resource, so the extra must hold the same localized text.
                isCardio = extras.getString("key_exercise_primary").equals(getString(R.string.muscle_cardio));
                routineName = extras.getString("key_routine_name");
                routineDay = extras.getString("key_routine_day");
                routineDayDisplay = "";
                // The id arrives as a String and is parsed here; a non-numeric value throws
                // NumberFormatException.
                routineExerciseId = Integer.parseInt(extras.getString("key_routine_exercise_id"));
                exerciseName = extras.getString("key_exercise_name");
                exercisePrimary = extras.getString("key_exercise_primary");
                
                // Change confirm and cancel buttons
                confirmButton.setText(getString(R.string.gen_dialog_save_buttontext));
                // In edit mode the cancel button becomes delete, matching onCancelClick, which
                // removes the loaded goal row when one exists.
                cancelButton.setText(getString(R.string.gen_dialog_delete_buttontext));
                
                // Disable the routine name and day inputs because they cannot be changed once saved in the db
                disableField(routineTitleInput);
                disableField(routineDayInput);
            } else if (extras.containsKey("key_exercise_name") && extras.containsKey("key_exercise_primary")) {
            	isCardio = extras.getString("key_exercise_primary").equals(getString(R.string.muscle_cardio));
            	// Add mode pre-fills routine and day from the values stored in preferences; each
            	// getter returns "" unless the stored date matches today's key, leaving the layout
            	// text in place.
            	routineName = getPendingRoutineName();
            	routineDay = getPendingRoutineDay();
            	routineDayDisplay = getPendingRoutineDayDisplay();
                // Null here is what later makes onConfirmClick insert a new routine exercise row.
                routineExerciseId = null;
                exerciseName = extras.getString("key_exercise_name");
                exercisePrimary = extras.getString("key_exercise_primary");
                
                // Change confirm and cancel buttons
                confirmButton.setText(getString(R.string.gen_dialog_confirm_buttontext));
                cancelButton.setText(getString(R.string.gen_dialog_cancel_buttontext));
            }
        } else if (savedInstanceState != null) {
        	// Each key is checked before it is read because onSaveInstanceState skips the null
        	// Boolean and Integer fields. Reading a missing key with getInt or getBoolean would
        	// turn a null into 0 or false.
        	if (savedInstanceState.containsKey(SAVED_IS_CARDIO)) {
        		isCardio = savedInstanceState.getBoolean(SAVED_IS_CARDIO);
        	}
        	if (savedInstanceState.containsKey(SAVED_ROUTINE_NAME)) {
        		routineName = savedInstanceState.getString(SAVED_ROUTINE_NAME);
        	}
        	if (savedInstanceState.containsKey(SAVED_ROUTINE_DAY)) {
        		routineDay = savedInstanceState.getString(SAVED_ROUTINE_DAY);
        	}
        	if (savedInstanceState.containsKey(SAVED_ROUTINE_DAY_DISPLAY)) {
        		routineDayDisplay = savedInstanceState.getString(SAVED_ROUTINE_DAY_DISPLAY);
        	}
	        if (savedInstanceState.containsKey(SAVED_ROUTINE_EXERCISE_ID)) {
	        	routineExerciseId = savedInstanceState.getInt(SAVED_ROUTINE_EXERCISE_ID);
	        }
	        if (savedInstanceState.containsKey(SAVED_EXERCISE_NAME)) {
	        	exerciseName = savedInstanceState.getString(SAVED_EXERCISE_NAME);
	        }
	        if (savedInstanceState.containsKey(SAVED_PRIMARY_MUSCLE)) {
	        	exercisePrimary = savedInstanceState.getString(SAVED_PRIMARY_MUSCLE);
	        }
	        if (savedInstanceState.containsKey(SAVED_TARGET_GOAL_ID)) {
	        	targetGoalId = savedInstanceState.getInt(SAVED_TARGET_GOAL_ID);
	        }
	        
	        // The presence of the saved exercise id picks edit or add labels, mirroring the two
	        // extras branches above.
	        if (!savedInstanceState.containsKey(SAVED_ROUTINE_EXERCISE_ID)) {
	        	// Change confirm and cancel buttons
                confirmButton.setText(getString(R.string.gen_dialog_confirm_buttontext));
                cancelButton.setText(getString(R.string.gen_dialog_cancel_buttontext));
	        } else {
	        	// Change confirm and cancel buttons
                confirmButton.setText(getString(R.string.gen_dialog_save_buttontext));
                cancelButton.setText(getString(R.string.gen_dialog_delete_buttontext));
                
                // Disable the routine name and day inputs because they cannot be changed once saved in the db
                disableField(routineTitleInput);
                disableField(routineDayInput);
	        }
        }
        
        // Set title text
        exerciseTitleView.setText(exerciseName);
        // Views are filled from the fields whichever branch ran; an empty value leaves the
        // layout's own text in the view.
        exercisePrimaryView.setText(exercisePrimary);
        if (!routineName.equals("")) {
        	routineTitleInput.setText(routineName);
        }
        if (!routineDay.equals("")) {
        	// dayOfWeekView receives the actual day, and routineDayInput shows the display name
        	// when there is one. For example, a routineDay of Monday with a display of "Leg day"
        	// shows "Leg day" in the input while dayOfWeekView holds Monday for onConfirmClick.
        	dayOfWeekView.setText(routineDay);
        }
        if (!routineDayDisplay.equals("")) {
        	routineDayInput.setText(routineDayDisplay);
        } else if (!routineDay.equals("")){
        	routineDayInput.setText(routineDay);
        }
        
        // Show the goal table matching the exercise type
        showCardioGoals(isCardio);
        
        // If viewing an existing exercise, display the current goals, if applicable
        loadExistingGoals();
	}
	
	// Save essential data
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nullable Integer and Boolean fields are stored only when non-null, so onCreate can tell
		// null from 0 or false with containsKey; the strings are always stored and may be "".
		super.onSaveInstanceState(outState);
		
		if (isCardio != null) {
			outState.putBoolean(SAVED_IS_CARDIO, isCardio);
		}
		outState.putString(SAVED_ROUTINE_NAME, routineName);
		outState.putString(SAVED_ROUTINE_DAY, routineDay);
		outState.putString(SAVED_ROUTINE_DAY_DISPLAY, routineDayDisplay);
		if (routineExerciseId != null) {
			outState.putInt(SAVED_ROUTINE_EXERCISE_ID, routineExerciseId);
        }
		outState.putString(SAVED_EXERCISE_NAME, exerciseName);
		outState.putString(SAVED_PRIMARY_MUSCLE, exercisePrimary);
		if (targetGoalId != null) {
			outState.putInt(SAVED_TARGET_GOAL_ID, targetGoalId);
		}
	}
	
	/**
	 * Disabling and removing focusability together stop the user from typing into or tabbing onto
	 * a routine name or day that is already stored in the database.
	 */
	private void disableField(EditText inputField) {
		inputField.setEnabled(false);
    	inputField.setFocusable(false);
	}
	
	/**
	 * Get the pending routine name, or empty string if none was set for today
	 * @return The pending routine name, or empty string if none
	 */
	private String getPendingRoutineName() {
		String result = "";
		
		// All three getPending methods read the same date preference, so one stored date governs
		// name, actual day and display day together.
		String value = GymUtils.getPreferenceString(this, "exercise_adding_to_routine_name");
		String date = GymUtils.getPreferenceString(this, "exercise_adding_to_routine_date");
		
		// isNotEmpty rejects both null and "", so a missing preference or a missing date yields
		// "".
		if (isNotEmpty(value) && isNotEmpty(date)) {
			String todayDate = GymUtils.getTodayDateKey();
			// Only use the pending routine/day if they were set for today
			if (date.equals(todayDate)) {
				result = value;
			}
		}
		
		return result;
	}
	
	/**
	 * Get the pending routine day, or empty string if none was set for today
	 * @return The pending routine day, or empty string if none
	 */
	private String getPendingRoutineDay() {
		String result = "";
		
		// Same check as getPendingRoutineName, but reads the actual day key; the result becomes
		// routineDay, the value matched against the day_* strings.
		String value = GymUtils.getPreferenceString(this, "exercise_adding_to_routine_day_actual");
		String date = GymUtils.getPreferenceString(this, "exercise_adding_to_routine_date");
		
		if (isNotEmpty(value) && isNotEmpty(date)) {
			String todayDate = GymUtils.getTodayDateKey();
			// Only use the pending routine/day if they were set for today
			if (date.equals(todayDate)) {
				result = value;
			}
		}
		
		return result;
	}
	
	/**
	 * Get the pending routine day (display), or empty string if none was set for today
	 * @return The pending routine day (display), or empty string if none
	 */
	private String getPendingRoutineDayDisplay() {
		String result = "";
		
		// Reads the display-day key; the result becomes routineDayDisplay, shown in
		// routineDayInput in preference to the actual day.
		String value = GymUtils.getPreferenceString(this, "exercise_adding_to_routine_day_display");
		String date = GymUtils.getPreferenceString(this, "exercise_adding_to_routine_date");
		
		if (isNotEmpty(value) && isNotEmpty(date)) {
			String todayDate = GymUtils.getTodayDateKey();
			// Only use the pending routine/day if they were set for today
			if (date.equals(todayDate)) {
				result = value;
			}
		}
		
		return result;
	}
	
	/**
	 * Hides and shows the cardio and strength goals
	 * @param isCardio True if the current exercise is cardio
	 */
	private void showCardioGoals(boolean isCardio) {
		// Exactly one of the two tables is visible. GONE removes the hidden one from layout so it
		// takes no space, but onConfirmClick still reads the inputs of both tables.
		if (isCardio) {
			TableLayout strengthTable = (TableLayout) findViewById(R.id.table_add_ex_to_rtn_routine_goals_table);
			strengthTable.setVisibility(View.GONE);
			TableLayout cardioTable = (TableLayout) findViewById(R.id.table_add_ex_to_rtn_routine_cardio_goals_table);
			cardioTable.setVisibility(View.VISIBLE);
		} else {
			TableLayout strengthTable = (TableLayout) findViewById(R.id.table_add_ex_to_rtn_routine_goals_table);
			strengthTable.setVisibility(View.VISIBLE);
			TableLayout cardioTable = (TableLayout) findViewById(R.id.table_add_ex_to_rtn_routine_cardio_goals_table);
			cardioTable.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Finds the current goals for the selected exercise and displays them, if applicable
	 */
	private void loadExistingGoals() {
		// The profile is fetched before the id check, and its id filters goal rows by owner.
		UserProfile currentProfile = GymUtils.getCurrentProfile(getBaseContext());
		// Only existing routine exercises can have goal rows; in add mode nothing is loaded and
		// targetGoalId stays as it was.
		if (routineExerciseId != null) {
			if (!isCardio) {
	        	// Query the RoutineTarget table
				String orString = "";
				// For profile 0 the selection widens to rows with no profile. With
				// routineExerciseId 12 and profile 0 it reads routine_exercise_fk == 12 AND
				// (target_profile_id == 0 OR target_profile_id IS NULL).
				if (currentProfile.getProfileId() == 0) {
					orString = " OR target_profile_id IS NULL";
				}
	        	// managedQuery hands the cursor to the activity, which manages its lifecycle, so
	        	// it is not closed here.
	        	Cursor c = managedQuery(Database.targetGoalsUri, null,
                		"routine_exercise_fk == ? AND (target_profile_id == ?" + orString + ")",
                		new String[] {Integer.toString(routineExerciseId), Integer.toString(currentProfile.getProfileId())}, null);
				// Only the first matching row is shown; if several rows match, the others are
				// ignored and targetGoalId refers to this first one.
				if (c != null && c.moveToFirst()) {
					EditText setInput = (EditText) findViewById(R.id.et_add_ex_to_rtn_goal_sets);
					EditText weightInput = (EditText) findViewById(R.id.et_add_ex_to_rtn_goal_weight);
					EditText repInput = (EditText) findViewById(R.id.et_add_ex_to_rtn_goal_reps);
					EditText restInput = (EditText) findViewById(R.id.et_add_ex_to_rtn_goal_rest);
					EditText timeInput = (EditText) findViewById(R.id.et_add_ex_to_rtn_goal_time);
					
					setInput.setText(c.getString(c.getColumnIndex("target_sets")));
					weightInput.setText(c.getString(c.getColumnIndex("target_weight")));
					repInput.setText(c.getString(c.getColumnIndex("target_reps")));
					restInput.setText(c.getString(c.getColumnIndex("target_rest")));
					timeInput.setText(c.getString(c.getColumnIndex("target_time")));
					
					// Remembering this row's _id is what lets confirm update or delete it, and
					// lets cancel delete it.
					targetGoalId = c.getInt(c.getColumnIndex("_id"));
				}
			} else {
				// Query the RoutineTargetCardio table
				String orString = "";
				if (currentProfile.getProfileId() == 0) {
					orString = " OR target_profile_id IS NULL";
				}
	        	// Same profile rule as the strength query, applied to the cardio goals table.
	        	Cursor c = managedQuery(Database.targetCardioGoalsUri, null,
                		"routine_exercise_fk == ? AND (target_profile_id == ?" + orString + ")",
                		new String[] {Integer.toString(routineExerciseId), Integer.toString(currentProfile.getProfileId())}, null);
				if (c != null && c.moveToFirst()) {
					EditText timeMinInput = (EditText) findViewById(R.id.et_log_ex_cardio_time_min);
					EditText timeSecInput = (EditText) findViewById(R.id.et_log_ex_cardio_time_sec);
					EditText distanceInput = (EditText) findViewById(R.id.et_log_ex_cardio_distance);
					EditText caloriesInput = (EditText) findViewById(R.id.et_log_ex_cardio_calories);
					EditText speedInput = (EditText) findViewById(R.id.et_log_ex_cardio_speed);
					EditText heartrateInput = (EditText) findViewById(R.id.et_log_ex_cardio_heartrate);
					EditText intensityInput = (EditText) findViewById(R.id.et_log_ex_cardio_intensity);
					EditText inclineInput = (EditText) findViewById(R.id.et_log_ex_cardio_incline);
					// The rpm goal is shown in the input with id et_log_ex_cardio_sets, and
					// onConfirmClick reads target_rpm back from that same id, so the two places
					// must stay paired.
					EditText rpmInput = (EditText) findViewById(R.id.et_log_ex_cardio_sets);
					EditText otherInput = (EditText) findViewById(R.id.et_log_ex_cardio_other);
					
					timeMinInput.setText(c.getString(c.getColumnIndex("target_time_min")));
					timeSecInput.setText(c.getString(c.getColumnIndex("target_time_sec")));
					distanceInput.setText(c.getString(c.getColumnIndex("target_distance")));
					caloriesInput.setText(c.getString(c.getColumnIndex("target_calories")));
					speedInput.setText(c.getString(c.getColumnIndex("target_speed")));
					heartrateInput.setText(c.getString(c.getColumnIndex("target_heartrate")));
					intensityInput.setText(c.getString(c.getColumnIndex("target_intensity")));
					inclineInput.setText(c.getString(c.getColumnIndex("target_incline")));
					rpmInput.setText(c.getString(c.getColumnIndex("target_rpm")));
					otherInput.setText(c.getString(c.getColumnIndex("target_other")));
	
					targetGoalId = c.getInt(c.getColumnIndex("_id"));	
				}
			}
		}
	}
	
	/**
	 * Lists every routine title in a dialog, sorted ascending by title_routine in the query
	 * itself.
	 */
	public void onSelectRoutineClick(View v) {
		// Create the Choose Routine Dialog
		Cursor routineCursor = managedQuery(Database.routinesUri, null,
        		null, null, "title_routine ASC");
        
        // Check if our result was valid.
        if (routineCursor != null && routineCursor.moveToFirst()) {
            // Get the column number where the routine names are stored.
            int name_column = routineCursor.getColumnIndex("title_routine");
           
            // Use an ArrayList because we don't know in advance how large the Cursor will be.
            List<String> routineNameList = new ArrayList<String>();
            
            // Iterate over the cursor, and add each routine name to the list.
            while (!routineCursor.isAfterLast()) {
            	// Names are added in cursor order, so the dialog keeps the ascending sort.
            	routineNameList.add(routineCursor.getString(name_column));
                routineCursor.moveToNext();
            }
            
            // Convert the ArrayList to simple Array.
            String[] routineNameArray = routineNameList.toArray(new String[0]);
                
            // Creating and Building the Dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ex_routine_title);
            
            // The same array backs the dialog rows and is given to RoutineChoiceListener, so the
            // index of a tapped row and the array index refer to one name.
            builder.setItems(routineNameArray, new RoutineChoiceListener(this, routineNameArray))
            .setNegativeButton(R.string.gen_dialog_cancel_buttontext, new RoutineCancelListener(this));
            
            AlertDialog alert = builder.create();
            alert.show();
        } else {
        	// Shown when the query returns null or no routines at all; no dialog opens.
        	GymUtils.showToast(this, getString(R.string.err_database_routine_lookup));
        }
	}
	
	public void onSelectDayClick(View v) {
		// Get routine name
		CharSequence inputTitle = routineTitleInput.getText().toString();
		
		// Check if anything is selected
		if (inputTitle.equals(getString(R.string.ex_routine_title))) {
			// Only the exact placeholder text is caught here. An empty title passes, finds no
			// routine, and ends at the lookup error toast below.
			GymUtils.showToast(this, getString(R.string.err_no_routine_selected));
		} else {
			// Query database for all days in routine
			String sortOrder = null;
			// Only the first routine row with this title is read.
			Cursor routineCursor = managedQuery(Database.routinesUri, null,
					"title_routine == ?",
					new String[] {inputTitle.toString()}, sortOrder);
			
			if (routineCursor != null && routineCursor.moveToFirst()) {
				// Use an ArrayList because we don't know in advance how large the Cursor will be.
				List<String> routineDayList = new ArrayList<String>();
				// The two lists grow in step: each enabled day adds its actual name to one and its
				// display name to the other at the same index.
				List<String> routineDayDisplayList = new ArrayList<String>();
				
				// Add the days that are enabled in the routine
				int value = 0;
				// Sunday
				value = routineCursor.getInt(routineCursor.getColumnIndex("sunday"));
				// A non-zero day column means the day is enabled. A null or empty custom name
				// falls back to the localized day name; for example monday = 1 with monday_name ""
				// adds day_monday to both lists.
				if (value != 0) {
					String sunday = getString(R.string.day_sunday);
					routineDayList.add(sunday);
					
					String sundayName = routineCursor.getString(routineCursor.getColumnIndex("sunday_name"));
					if (sundayName == null || sundayName.equals("")) {
						sundayName = sunday;
					}
					routineDayDisplayList.add(sundayName);
				}
				// Monday
				value = routineCursor.getInt(routineCursor.getColumnIndex("monday"));
				if (value != 0) {
					String monday = getString(R.string.day_monday);
					routineDayList.add(monday);
					
					String mondayName = routineCursor.getString(routineCursor.getColumnIndex("monday_name"));
					if (mondayName == null || mondayName.equals("")) {
						mondayName = monday;
					}
					routineDayDisplayList.add(mondayName);
				}
				// Tuesday
				value = routineCursor.getInt(routineCursor.getColumnIndex("tuesday"));
				if (value != 0) {
					String tuesday = getString(R.string.day_tuesday);
					routineDayList.add(tuesday);
					
					String tuesdayName = routineCursor.getString(routineCursor.getColumnIndex("tuesday_name"));
					if (tuesdayName == null || tuesdayName.equals("")) {
						tuesdayName = tuesday;
					}
					routineDayDisplayList.add(tuesdayName);
				}
				// Wednesday
				value = routineCursor.getInt(routineCursor.getColumnIndex("wednesday"));
				if (value != 0) {
					String wednesday = getString(R.string.day_wednesday);
					routineDayList.add(wednesday);
					
					String wednesdayName = routineCursor.getString(routineCursor.getColumnIndex("wednesday_name"));
					if (wednesdayName == null || wednesdayName.equals("")) {
						wednesdayName = wednesday;
					}
					routineDayDisplayList.add(wednesdayName);
				}
				// Thursday
				value = routineCursor.getInt(routineCursor.getColumnIndex("thursday"));
				if (value != 0) {
					String thursday = getString(R.string.day_thursday);
					routineDayList.add(thursday);
					
					String thursdayName = routineCursor.getString(routineCursor.getColumnIndex("thursday_name"));
					if (thursdayName == null || thursdayName.equals("")) {
						thursdayName = thursday;
					}
					routineDayDisplayList.add(thursdayName);
				}
				// Friday
				value = routineCursor.getInt(routineCursor.getColumnIndex("friday"));
				if (value != 0) {
					String friday = getString(R.string.day_friday);
					routineDayList.add(friday);
					
					String fridayName = routineCursor.getString(routineCursor.getColumnIndex("friday_name"));
					if (fridayName == null || fridayName.equals("")) {
						fridayName = friday;
					}
					routineDayDisplayList.add(fridayName);
				}
				// Saturday
				value = routineCursor.getInt(routineCursor.getColumnIndex("saturday"));
				if (value != 0) {
					String saturday = getString(R.string.day_saturday);
					routineDayList.add(saturday);
					
					String saturdayName = routineCursor.getString(routineCursor.getColumnIndex("saturday_name"));
					if (saturdayName == null || saturdayName.equals("")) {
						saturdayName = saturday;
					}
					routineDayDisplayList.add(saturdayName);
				}
				// Any day
				value = routineCursor.getInt(routineCursor.getColumnIndex("anyday"));
				// Any day is checked last, so it always ends up after Saturday in the dialog.
				if (value != 0) {
					String anyday = getString(R.string.day_anyday);
					routineDayList.add(anyday);
					
					String anydayName = routineCursor.getString(routineCursor.getColumnIndex("anyday_name"));
					if (anydayName == null || anydayName.equals("")) {
						anydayName = anyday;
					}
					routineDayDisplayList.add(anydayName);
				}
				
				// A routine with no enabled days gets a toast telling the user to add days,
				// instead of an empty dialog.
				if (routineDayList.size() != 0) {
		            // Convert the ArrayList to simple Array.
		            String[] routineDayArray = routineDayList.toArray(new String[0]);
		            String[] routineDayDisplayArray = routineDayDisplayList.toArray(new String[0]);
			        
		            // Creating and Building the Dialog
		            AlertDialog.Builder builder = new AlertDialog.Builder(this);
		            builder.setTitle(R.string.ex_routine_day);
		            	
		            // Display names are what the user sees, and both arrays are handed to the
		            // listener in matching order.
		            builder.setItems(routineDayDisplayArray, new RoutineDayChoiceListener(this, routineDayDisplayArray, routineDayArray))
		               .setNegativeButton(R.string.gen_dialog_cancel_buttontext, new RoutineDayCancelListener(this));
		            AlertDialog alert = builder.create();
		            alert.show();
	            } else {
					GymUtils.showToast(this, getString(R.string.rtn_add_days_to_current));
	            }
			} else {
				// Reached when no routine carries the typed title.
				GymUtils.showToast(this, getString(R.string.err_database_routine_lookup));
			}
		}
	}
	
	public void onCancelClick(View v) {
		// If we were editing an existing exercise, then delete the goal
		if (routineExerciseId != null && targetGoalId != null) {
			if (isCardio) {
				// Delete goal from the RoutineTargetCardio table
				Uri goal = ContentUris.withAppendedId(Database.targetCardioGoalsUri, targetGoalId);
				ContentResolver cr = getContentResolver();
				cr.delete(goal, null, null);
			} else {
				// Delete goal from the RoutineTarget table
				Uri goal = ContentUris.withAppendedId(Database.targetGoalsUri, targetGoalId);
				ContentResolver cr = getContentResolver();
				cr.delete(goal, null, null);
			}
		}
		
		// RESULT_CANCELED is returned even after a goal was deleted.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	public void onConfirmClick(View v) {
		// Get the current profile
		UserProfile currentProfile = GymUtils.getCurrentProfile(getBaseContext());
		
		// Get all the routine exercise info
		String routDay = dayOfWeekView.getText().toString();
		String routTitle = routineTitleInput.getText().toString();
		CharSequence routExerciseTitle = exerciseTitleView.getText().toString();
		CharSequence routPrimary = exercisePrimaryView.getText().toString();
		// getDayOrder runs before validation and returns -1 when no routine matches. The save path
		// below is reached only when the same title does match, so there it holds that day's
		// stored value.
		int daysInRoutine = getDayOrder(routDay, routTitle.toString());
		
		// Error check that we have the needed data
		if (routTitle.equals("") || routTitle.equals(getString(R.string.ex_routine_title))) {
			GymUtils.showToast(this, getString(R.string.err_no_routine_selected));
		}
		else if (routDay.equals("") || routDay.equals(getString(R.string.ex_routine_day))) {
			GymUtils.showToast(this, getString(R.string.err_no_day_selected));
		} else {
			// Get the day of the week, and check that it's valid
			boolean dayMismatch = false;
			
			// Queries the routine again so the chosen day can be checked against its enabled day
			// columns.
			Cursor routineCursor = managedQuery(Database.routinesUri, null,
					"title_routine == ?",
					new String[] {routTitle.toString()}, null);
			
			if (routineCursor != null && routineCursor.moveToFirst()) {
				int value = 0;
				value = routineCursor.getInt(routineCursor.getColumnIndex("anyday"));
				int sundayValue = routineCursor.getInt(routineCursor.getColumnIndex("sunday"));
				int mondayValue = routineCursor.getInt(routineCursor.getColumnIndex("monday"));
				int tuesdayValue = routineCursor.getInt(routineCursor.getColumnIndex("tuesday"));
				int wednesdayValue = routineCursor.getInt(routineCursor.getColumnIndex("wednesday"));
				int thursdayValue = routineCursor.getInt(routineCursor.getColumnIndex("thursday"));
				int fridayValue = routineCursor.getInt(routineCursor.getColumnIndex("friday"));
				int saturdayValue = routineCursor.getInt(routineCursor.getColumnIndex("saturday"));
				
				String anyday = getString(R.string.day_anyday);
				String sunday = getString(R.string.day_sunday);
				String monday = getString(R.string.day_monday);
				String tuesday = getString(R.string.day_tuesday);
				String wednesday = getString(R.string.day_wednesday);
				String thursday = getString(R.string.day_thursday);
				String friday = getString(R.string.day_friday);
				String saturday = getString(R.string.day_saturday);
				
					// Only the first day name that routDay equals is tested. A day string matching
					// none of the eight leaves dayMismatch false; for example, day_tuesday with
					// tuesday = 0 shows "Day ... is not in routine ...".
					if (routDay.equals(anyday) && value == 0) {
					dayMismatch = true;
				} else if (routDay.equals(sunday) && sundayValue == 0) {
					dayMismatch = true;
				} else if (routDay.equals(monday) && mondayValue == 0) {
					dayMismatch = true;
				} else if (routDay.equals(tuesday) && tuesdayValue == 0) {
					dayMismatch = true;
				} else if (routDay.equals(wednesday) && wednesdayValue == 0) {
					dayMismatch = true;
				} else if (routDay.equals(thursday) && thursdayValue == 0) {
					dayMismatch = true;
				} else if (routDay.equals(friday) && fridayValue == 0) {
					dayMismatch = true;
				} else if (routDay.equals(saturday) && saturdayValue == 0) {
					dayMismatch = true;
				}
				
				if (dayMismatch) {
					String message = "Day " + routDay + " is not in routine " + routTitle;
					GymUtils.showToast(this, message);
				} else {
					// Both strength and cardio inputs are read whatever the exercise type; only
					// the set that matches isCardio is written.
					String setInput = ((EditText) findViewById(R.id.et_add_ex_to_rtn_goal_sets)).getText().toString();
					String weightInput = ((EditText) findViewById(R.id.et_add_ex_to_rtn_goal_weight)).getText().toString();
					String repInput = ((EditText) findViewById(R.id.et_add_ex_to_rtn_goal_reps)).getText().toString();
					String restInput = ((EditText) findViewById(R.id.et_add_ex_to_rtn_goal_rest)).getText().toString();
					String timeInput = ((EditText) findViewById(R.id.et_add_ex_to_rtn_goal_time)).getText().toString();
	
					String cardioTimeMin = ((EditText) findViewById(R.id.et_log_ex_cardio_time_min)).getText().toString();
					String cardioTimeSec = ((EditText) findViewById(R.id.et_log_ex_cardio_time_sec)).getText().toString();
					String cardioDistance = ((EditText) findViewById(R.id.et_log_ex_cardio_distance)).getText().toString();
					String cardioCalories = ((EditText) findViewById(R.id.et_log_ex_cardio_calories)).getText().toString();
					String cardioSpeed = ((EditText) findViewById(R.id.et_log_ex_cardio_speed)).getText().toString();
					String cardioHeartrate = ((EditText) findViewById(R.id.et_log_ex_cardio_heartrate)).getText().toString();
					String cardioIntensity = ((EditText) findViewById(R.id.et_log_ex_cardio_intensity)).getText().toString();
					String cardioIncline = ((EditText) findViewById(R.id.et_log_ex_cardio_incline)).getText().toString();
					String cardioRpm = ((EditText) findViewById(R.id.et_log_ex_cardio_sets)).getText().toString();
					String cardioOther = ((EditText) findViewById(R.id.et_log_ex_cardio_other)).getText().toString();
					
					// Check if we have target goals
					boolean hasTargets = false;
					// hasTargets is true if any input of the matching table is non-empty. It
					// decides whether a goal row is inserted, updated or deleted.
					if (isCardio) {
						if (isNotEmpty(cardioTimeMin) || isNotEmpty(cardioTimeSec) || isNotEmpty(cardioDistance) || isNotEmpty(cardioCalories) ||
								isNotEmpty(cardioSpeed) || isNotEmpty(cardioHeartrate) || isNotEmpty(cardioIntensity) || isNotEmpty(cardioIncline) ||
								isNotEmpty(cardioRpm) || isNotEmpty(cardioOther)) {
							hasTargets = true;
						}
					} else {
						if (isNotEmpty(setInput) || isNotEmpty(weightInput) || isNotEmpty(repInput) ||
								isNotEmpty(restInput) || isNotEmpty(timeInput)) {
							hasTargets = true;
						}
						
						// Check set/rep inputs for errors
						// Reps: ^[0-9,]+$ (digits and commas only), length @ any single value 1-3
						if (isNotEmpty(repInput)) {
							// On failure the validator has already shown a toast and nothing is
							// written; the screen stays open. On success the text is replaced by
							// its whitespace-free form, so "8, 8, 6" is stored as "8,8,6".
							AddToRoutineResult reps = validateSetsOrReps(repInput, 3);
							if (!reps.getSuccess()) {
								return;
							} else {
								repInput = reps.getMessage();
							}
						}
						
						// Weight: ^[0-9,-]+$ (digits, commas, and hyphens only),
						//		length @ any single value 1-7
						if (isNotEmpty(weightInput)) {
							// Same early return for weights, allowing up to seven characters per
							// value; "100, 95" is stored as "100,95".
							AddToRoutineResult weights = validateWeights(weightInput, 7);
							if (!weights.getSuccess()) {
								return;
							} else {
								weightInput = weights.getMessage();
							}
						}
					}
					
		        	// Both value sets carry the current profile's id; routine_exercise_fk is added
		        	// only on the insert paths below.
		        	ContentValues goalValues = null;
		        	if (isCardio) {
		        		goalValues = new ContentValues();
		        		goalValues.put("target_time_min", cardioTimeMin);
		    			goalValues.put("target_time_sec", cardioTimeSec);
		    			goalValues.put("target_distance", cardioDistance);
		    			goalValues.put("target_calories", cardioCalories);
		    			goalValues.put("target_intensity", cardioIntensity);
		    			goalValues.put("target_incline", cardioIncline);
		    			goalValues.put("target_heartrate", cardioHeartrate);
		    			goalValues.put("target_speed", cardioSpeed);
		    			goalValues.put("target_rpm", cardioRpm);
		    			goalValues.put("target_other", cardioOther);
		    			goalValues.put("target_profile_id", currentProfile.getProfileId());
		        	} else {
		        		goalValues = new ContentValues();
        				goalValues.put("target_sets", setInput);
        				goalValues.put("target_weight", weightInput);
        				goalValues.put("target_reps", repInput);
        				goalValues.put("target_rest", restInput);
        				goalValues.put("target_time", timeInput);
        				goalValues.put("target_profile_id", currentProfile.getProfileId());
		        	}
		        	
		        	// order begins as the day's stored value, and the new-exercise branch raises
		        	// it by one. For example, with a stored value of 3 the new row's
		        	// exercise_order is "3" and startSaveTask receives 4, while an edit passes 3
		        	// unchanged.
		        	int order = daysInRoutine;
		        	// If this is a new exercise, create it
	        		if (routineExerciseId == null) {
	        			// Add the routine exercise
	        			
	        			// New exercises are not part of a superset
	        			String superset = "no";
	        			
	        			// Name, day, primary muscle and routine title are fixed only at creation;
	        			// the edit branch never touches this row.
	        			ContentValues exerciseValues = new ContentValues();
	    				exerciseValues.put("title_exercise", routExerciseTitle.toString());
	    				exerciseValues.put("day", routDay);
	    				exerciseValues.put("primary1", routPrimary.toString());
	    				exerciseValues.put("title_routine", routTitle.toString());
	    				order = daysInRoutine + 1;
	    				exerciseValues.put("exercise_order", Integer.toString(daysInRoutine));
	    				exerciseValues.put("superset", superset);
	    				
	    				ContentResolver cr = getContentResolver();
	    	        	// insert returns the URI of the new row, and its id is read from that URI
	    	        	// below.
	    	        	Uri routineExercise = cr.insert(Database.routineExercisesUri, exerciseValues);
	    	        	
	    	        	String routineExerciseId = routineExercise.getPathSegments().get(1);
	    	        	if (routineExerciseId != null) {	
	    	        		// A goal row is created only when some goal input was filled, and it
	    	        		// is linked to the new exercise through the parsed id.
	    	        		if (hasTargets) {
		    	        		if (isCardio) {
			    	        		goalValues.put("routine_exercise_fk", Integer.parseInt(routineExerciseId));
			    					
			    					// Insert goal data into the RoutineTargetCardio table
			    		        	cr.insert(Database.targetCardioGoalsUri, goalValues);
			    		        } else {
			    		        	goalValues.put("routine_exercise_fk", Integer.parseInt(routineExerciseId));
			    					
			    					// Insert goal data into the RoutineTarget table
			    		        	cr.insert(Database.targetGoalsUri, goalValues);
			    		        }
	    	        		}
	    	        	}
	    	        	
	    	        	// Confirms the addition with the exercise, routine and actual day names.
	    	        	GymUtils.showToast(this, routExerciseTitle + " added to " + routTitle + " on " + routDay);
	        		} else if (routineExerciseId != null) {
	        			// Update the routine exercise
	        			
	        			// Exercise name, day, and routine cannot be changed
    	        		if (targetGoalId != null) {
	    	        		// When a goal row exists it is updated with the new values, or deleted
	    	        		// when every matching input is empty, so clearing all fields removes
	    	        		// the goal.
	    	        		Uri routTargetUri = null;
	    	        		ContentResolver cr = getContentResolver();
	    	        		if (isCardio) {
	    	        			routTargetUri = ContentUris.withAppendedId(Database.targetCardioGoalsUri, targetGoalId);
	    	        			if (hasTargets) {
	    	        				cr.update(routTargetUri, goalValues, null, null);
	    	        			} else {
	    	        				cr.delete(routTargetUri, null, null);
	    	        			}
	    	        		} else {
	    	        			routTargetUri = ContentUris.withAppendedId(Database.targetGoalsUri, targetGoalId);
	    	        			if (hasTargets) {
	    	        				cr.update(routTargetUri, goalValues, null, null);
	    	        			} else {
	    	        				cr.delete(routTargetUri, null, null);
	    	        			}
	    	        		}
	    	        	} else if (targetGoalId == null) {
	    	        		// When no goal row exists yet, one is inserted only if something was
	    	        		// entered; here the foreign key comes from the Integer field.
	    	        		if (hasTargets) {
	    	        			if (isCardio) {
		    	        			// Insert new target goals linked to the existing routine exercise (by routineExerciseId) into RoutineTargetCardio
	    	        				goalValues.put("routine_exercise_fk", routineExerciseId);
		    					
			    					// Insert goal data into the RoutineTargetCardio table
			    		        	getContentResolver().insert(Database.targetCardioGoalsUri, goalValues);
		    	        		} else {
		    	        			// Insert new target goals linked to the existing routine exercise (by routineExerciseId) into RoutineTarget
	    	        				goalValues.put("routine_exercise_fk", routineExerciseId);
		    					
			    					// Insert goal data into the RoutineTarget table
			    		        	getContentResolver().insert(Database.targetGoalsUri, goalValues);
		    	        		}
	    	        		}
	    	        	}
	        		}
		        	
		        	// Runs for both add and edit, and is started before finish() so the task
		        	// begins while the activity is still alive.
		        	startSaveTask(routDay, routTitle.toString(), order);
		        	
	    			setResult(RESULT_OK);
		        	finish();
				}
			} else {
				// Reached when the title matched no routine row, for example a name typed that is
				// not in the table.
				String message = "Routine " + routTitle + " does not exist";
				GymUtils.showToast(this, message);
			}
		}
	}
	
	/**
	 * Checks if the given string is not empty (not null and not empty string)
	 * @param o The string to check
	 * @return True if the string is not null and not empty string
	 */
	private boolean isNotEmpty(String o) {
		// Only null and "" count as empty, so a value of spaces counts as filled and reaches the
		// validators.
		return o != null && !o.equals("");
	}
	
	private AddToRoutineResult validateSetsOrReps(String el, int maxLength) {
		// Starts as a failure result; every failure path shows a toast, and a success carries the
		// normalized text as its message.
		AddToRoutineResult result = new AddToRoutineResult(this, false, null);
		
		// Reps: ^[0-9,]+$ (digits and commas only), length @ any single value 1-maxLength
		// Do not allow whitespace, replace with empty string
		el = el.replaceAll("\\s","");
		// Check that there are only digits and commas
		if (!el.matches("^[0-9,]+$")) {
			// Whitespace is stripped first, so an input of only spaces becomes "" and fails here
			// too, since the pattern needs at least one character.
			GymUtils.showToast(this, getString(R.string.err_add_to_rtn_1) + " " + getString(R.string.err_add_to_rtn_help));
		} else if (el.length() == 1 && el.equals(",")) {
			// A lone comma passes the character check, so it gets its own message.
			GymUtils.showToast(this, getString(R.string.err_add_to_rtn_2) + " " + getString(R.string.err_add_to_rtn_help));
		} else {
			// split drops trailing empty pieces, so "8,8," becomes [8, 8] and is saved as "8,8". A
			// leading or doubled comma, as in ",8" or "8,,8", leaves an empty piece that fails the
			// length check.
			String[] elArray = el.split(",");
			for (int i = 0; i < elArray.length; i++) {
				int elLength = elArray[i].length();
				// With maxLength 3, "100" passes and "1000" fails.
				if (elLength < 1 || elLength > maxLength) {
					GymUtils.showToast(this, getString(R.string.err_add_to_rtn_3) + " " + getString(R.string.err_add_to_rtn_help));
					return new AddToRoutineResult(this, false, null);
				}
			}
			
			// Join the array values back together into the edit text
			String reformatedEl = TextUtils.join(",", elArray);
			result = new AddToRoutineResult(this, true, reformatedEl); 
		}
		
		return result;
	}
	
	private AddToRoutineResult validateWeights(String el, int maxLength) {
		// Same flow as validateSetsOrReps, but hyphens are allowed and each piece must also pass
		// an integer check.
		AddToRoutineResult result = new AddToRoutineResult(this, false, null);
		
		// Weight: ^[0-9,-]+$ (digits, commas, and hyphens only),
		//		length @ any single value 1-maxLength
		// Do not allow whitespace, replace with empty string
		el = el.replaceAll("\\s","");
		// Check that there are only digits, commas, and hyphens
        if (!el.matches("^[0-9,-]+$")) {
        	// After whitespace is stripped, only digits, commas and hyphens pass.
        	GymUtils.showToast(this, getString(R.string.err_add_to_rtn_1) + " " +
        			getString(R.string.err_add_to_rtn_help2));
        } else if (el.length() == 1 && el.equals(",")) {
        	GymUtils.showToast(this, getString(R.string.err_add_to_rtn_2) + " " +
        			getString(R.string.err_add_to_rtn_help2));
        } else if (el.length() == 1 && el.equals("-")) {
        	// A lone hyphen passes the character check, so it gets its own message.
        	GymUtils.showToast(this, getString(R.string.err_add_to_rtn_2_5) + " " +
        			getString(R.string.err_add_to_rtn_help2));
        } else {
			String[] elArray = el.split(",");
			for (int i = 0; i < elArray.length; i++) {
				int elLength = elArray[i].length();
				// The hyphen counts toward the length, so "-10" is three characters.
				if (elLength < 1 || elLength > maxLength) {
					GymUtils.showToast(this, getString(R.string.err_add_to_rtn_4) + " " +
							getString(R.string.err_add_to_rtn_help2));
					return new AddToRoutineResult(this, false, null);
				}
				// The character class alone lets through pieces such as "5-" or "--", so each
				// piece also goes through GymUtils.isInteger.
				if (!GymUtils.isInteger(elArray[i])) {
					GymUtils.showToast(this, getString(R.string.err_add_to_rtn_5) + " " +
							getString(R.string.err_add_to_rtn_help2));
					return new AddToRoutineResult(this, false, null);
				}
			}
			
			// Join the array values back together into the edit text
			String reformatedEl = TextUtils.join(",", elArray);
			result = new AddToRoutineResult(this, true, reformatedEl); 
		}
		
		return result;
	}

	// Get current list length to insert at the end of list
	private int getDayOrder(String dayKey, String routineTitle) {
		// -1 is returned when no routine has this title.
		int retVal = -1;
		
		Cursor cur = managedQuery(Database.routinesUri, null,
				"title_routine == ?", new String[] {routineTitle}, null);
		
		if (cur != null && cur.moveToFirst()) {
			// GymUtils.getDayKey turns the day text into a column name in the routines table, and
			// that column's string is parsed. A stored "-1" becomes 0, "5" stays 5, and a null or
			// non-numeric value throws NumberFormatException.
			String key = GymUtils.getDayKey(dayKey, this);
			retVal = Integer.parseInt(cur.getString(cur.getColumnIndex(key)));
			if (retVal == -1) {
				retVal = 0;
			}
		}
		
		return retVal;
	}
	
	private void startSaveTask(String dayKey, String routineTitle, int orderValue) {
		// Hands the actual day, routine title and computed order to a new RoutineUpdateTask
		// together with this activity, and starts it.
		new RoutineUpdateTask(this, dayKey, routineTitle, orderValue, this).execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pass a "go home" request on to the caller
		if (resultCode == RESULT_OK && data != null && data.hasExtra("Brasarex")) {
			// A throwaway View is built only to satisfy the handler's parameter, which onHomeClick
			// never reads.
			onHomeClick(new View(this));
		}
	}
	
	/**
	 * Sets the same "Brasarex" extra that onActivityResult looks for, so a home request travels back
	 * through every calling activity.
	 */
	public void onHomeClick(View v) {
		Intent data = new Intent();
		data.putExtra("Brasarex", "Brasarex");
		// Returns RESULT_OK with the extra attached, so a caller running the same check in its own
		// onActivityResult also closes.
		setResult(RESULT_OK, data);
		finish();
	}
}
