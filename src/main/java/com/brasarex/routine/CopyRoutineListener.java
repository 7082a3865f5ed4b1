/*
 * Duplicates a routine under a name typed by the user: the routine row, each of its exercise rows
 * in exercise order, and the first matching target goal row for each exercise. Rows are read with
 * managed queries on the RoutineList activity and inserted through its ContentResolver. Every
 * column is copied as a string except _id, which is left out so the provider assigns a new one,
 * and the routine title or exercise foreign key, which is replaced. A name already used by a
 * routine stops the copy with a toast.
 */
package com.brasarex.routine;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;

import java.util.List;

@SuppressWarnings("deprecation")
/***********************************************************
 * Copy Routine Submit button was pressed. Make a duplicate
 * of the current routine and all exercises, using the text
 * in the EditText as the name of the new routine.
 ***********************************************************/
class CopyRoutineListener implements android.content.DialogInterface.OnClickListener {
	private final EditText nameInput;
	/**
	 * routineId finds the source routine row and sourceName finds its exercises, so both must
	 * describe the same routine.
	 */
	private final String routineId;
	private final String sourceName;
	final RoutineList list;
	
	CopyRoutineListener(RoutineList list, EditText nameInput, String routineId, String sourceName) {
		this.list = list;
		this.nameInput = nameInput;
		this.routineId = routineId;
		this.sourceName = sourceName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		final String newName = nameInput.getText().toString();
		UserProfile profile = GymUtils.getCurrentProfile(list.getBaseContext());
		
		// For profile 0 the goal queries also accept rows whose target_profile_id is NULL; for any
		// other profile id only exact matches are copied.
		String whereBodyProfile = "";
		String whereCardioProfile = "";
		if(profile.getProfileId()==0) {
			whereBodyProfile = " OR target_profile_id IS NULL";
		}
		if(profile.getProfileId()==0) {
			whereCardioProfile = " OR target_profile_id IS NULL";
		}
		
		//Check if a routine with this name already exists
		Cursor nameTest = list.managedQuery(Database.routinesUri, null,
				"title_routine == ?", new String[] { newName }, null);
		// Any existing row with this title stops the whole copy before anything is inserted.
		if(nameTest!=null && nameTest.moveToFirst()) {
			GymUtils.showToast(list, list.getString(R.string.err_existing_routine_name));
		} else {
			//Routine selected for copy
				Cursor copy = list.managedQuery(Database.routinesUri, null, 
						"_id == '" + routineId + "'", 
						null, null);
				// If no routine has this _id, nothing is copied.
				if(copy!=null && copy.moveToFirst()) {
					ContentValues cv = new ContentValues();
					// Columns are copied by name, so every column the routines query returns is
					// carried over, each read through getString.
					String[] columns = copy.getColumnNames();
					for(int i=0; i<columns.length; i++) {
						String columnName = columns[i];
						if(columnName.equals("_id")) {
							//do nothing
						} else if(columnName.equals("title_routine")) {
							cv.put(columnName, newName);
						} else {
							cv.put(columnName, copy.getString(copy.getColumnIndex(columnName)));
						}
					}
					list.getContentResolver().insert(Database.routinesUri, cv);
					
					//Routine copied to table; copy the exercises that belong to this routine
					Cursor exercises = list.managedQuery(Database.routineExercisesUri, null,
							"title_routine == ?", 
							new String[] { sourceName }, "exercise_order ASC");
					// Exercises are linked to routines by title_routine, so each copy gets newName
					// in that column and keeps its exercise_order.
					if(exercises!=null && exercises.moveToFirst()) {
						String[] excColumns = exercises.getColumnNames();
						while(!exercises.isAfterLast()) {
							// cv is reused, so clearing it drops the previous row's values before
							// this exercise's columns are added.
							cv.clear();
							for(int j=0; j<excColumns.length; j++) {
								String columnName2 = excColumns[j];
								if(columnName2.equals("_id")) {
									//do nothing
								} else if(columnName2.equals("title_routine")) {
									cv.put(columnName2, newName);
								} else {
									cv.put(columnName2, exercises.getString(exercises.getColumnIndex(columnName2)));
								}
							}
							Uri exerciseAdded = list.getContentResolver().insert(Database.routineExercisesUri, cv);
							// The id of the inserted exercise is taken from the second path
							// segment of the returned Uri; a path like /table/57 gives "57", which
							// becomes the copied goal's routine_exercise_fk.
							List <String> pathSegments = exerciseAdded.getPathSegments();
							String newId = pathSegments.get(1);
							
							//Exercise added to table; copy exercise target stats to new _id
							String exerciseMuscle = exercises.getString(exercises.getColumnIndex("primary1"));
							String sourceId = exercises.getString(exercises.getColumnIndex("_id"));
							// The exercise's primary1 muscle decides which goals table is read and
							// written: cardio uses the cardio goals, every other muscle the body
							// goals.
							boolean cardio = exerciseMuscle.equals(list.getString(R.string.muscle_cardio));
							Cursor targets;
							if(!cardio) {
								// Goals are matched by the source exercise's _id and the current
								// profile id; for example profile 3 selects only rows with
								// target_profile_id 3.
								targets = list.managedQuery(Database.targetGoalsUri, null,
										"routine_exercise_fk == '" + sourceId + "'" + " AND " +
										"(target_profile_id == ?" + whereBodyProfile + ")",
										new String[] {Integer.toString(profile.getProfileId())}, null);
							} else {
								targets = list.managedQuery(Database.targetCardioGoalsUri, null,
										"routine_exercise_fk == '" + sourceId + "'" + " AND " +
										"(target_profile_id == ?" + whereCardioProfile + ")",
										new String[] {Integer.toString(profile.getProfileId())}, null);
							}
							// Only the first matching goal row is copied; with no match the
							// exercise is copied without goals.
							if(targets!=null && targets.moveToFirst()) {
								cv.clear();
								String[] cols = targets.getColumnNames();
								for(int k=0; k<cols.length; k++) {
									String columnK = cols[k];
									if(columnK.equals("_id")) {
										//do nothing
									} else if(columnK.equals("routine_exercise_fk")) {
										cv.put(columnK, newId);
									} else {
										cv.put(columnK, targets.getString(targets.getColumnIndex(columnK)));
									}
								}
								if(!cardio) {
									list.getContentResolver().insert(Database.targetGoalsUri, cv);
								} else {
									list.getContentResolver().insert(Database.targetCardioGoalsUri, cv);
								}
							}
							exercises.moveToNext();
						}
					}
				}
		}
	}
}
