package com.brasarex;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opens workoutPartner.db, creates and upgrades its schema, and seeds default content. Asset files
 * and string resources are read through Database.appContext, which must be set before the first
 * open.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Opens the application database at its current schema version.
	 */
	public DatabaseHelper(Context context) {
		
		// The version number drives onUpgrade. Raising it makes getUpgradeScripts look for
		// routine_exercises_vN.txt and routines_vN.txt for each new N.
		super(context, "workoutPartner.db", null, 15);

	}
	
	/**
	 * Creates the database including all the necessary tables and columns,
	 * and fills it with the default content.
	 */
	@Override
	public void onCreate(SQLiteDatabase dbase) {
		
		try {     
			
            // Create table to keep track of version of installed images
            dbase.execSQL("create table if not exists image_ver_installed("
            		+ "_id integer, iv_image_ver integer"
            		+ ");");	
            
            // Ensure a row exists for the installed image version
            ensureImageVersionRow(dbase);
            
			// create table for weight progress
			dbase.execSQL("create table if not exists progress_vital_weight("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "weight text"
					+ ");");	

			// create table for bmi progress
			dbase.execSQL("create table if not exists progress_vital_bmi("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "bmi text"
					+ ");");	

			// create table for pulse progress
			dbase.execSQL("create table if not exists progress_vital_pulse("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "pulse text"
					+ ");");	

			// create table for blood pressure progress
			dbase.execSQL("create table if not exists progress_vital_pressure("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "systolic text, "
					+ "diastolic text"
					+ ");");	
			
			// create table for blood glucose progress
			dbase.execSQL("create table if not exists progress_vital_glucose("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "glucose text"
					+ ");");	
			
			// create table for body fat progress
			dbase.execSQL("create table if not exists progress_vital_bodyfat("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "bodyfat text"
					+ ");");				
			
			// create table for neck measurement
			dbase.execSQL("create table if not exists progress_measurement_neck("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "neck text"
					+ ");");	
			
			// create table for shoulder measurement
			dbase.execSQL("create table if not exists progress_measurement_shoulders("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "shoulders text"
					+ ");");	
			
			// create table for arm measurement
			dbase.execSQL("create table if not exists progress_measurement_arms("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "arms text"
					+ ");");	
			
			// create table for forearm measurement
			dbase.execSQL("create table if not exists progress_measurement_forearms("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "forearms text"
					+ ");");	
			
			// create table for chest measurement
			dbase.execSQL("create table if not exists progress_measurement_chest("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "chest text"
					+ ");");	
			
			// create table for waist measurement
			dbase.execSQL("create table if not exists progress_measurement_waist("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "waist text"
					+ ");");	
			
			// create table for hips measurement
			dbase.execSQL("create table if not exists progress_measurement_hips("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "hips text"
					+ ");");	
			
			// create table for thigh measurement
			dbase.execSQL("create table if not exists progress_measurement_thighs("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "thighs text"
					+ ");");	
			
			// create table for calf measurement
			dbase.execSQL("create table if not exists progress_measurement_calves("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "calves text"
					+ ");");	
			
			// create table for progress_benchmarks
			dbase.execSQL("create table if not exists progress_benchmark("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "title_exercise text not null, "
					+ "type_exercise text not null, "
					+ "goal text, "
					+ "criteria text"
					+ ");");		
			
			// create table for progress of user defined goals
			dbase.execSQL("create table if not exists progress_goal("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "metric text not null, "
					+ "value text, "
					+ "visible integer"
					+ ");");			
			
			// create table for my profile info
			dbase.execSQL("create table if not exists profile("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "name text not null, "
					+ "birthday text, "
					+ "gender text, "
					+ "location text, "
					+ "routine text, "
					+ "future1 text, "
					+ "future2 text, "
					+ "future3 text, "
					+ "filter_equipment text, "
					+ "filter_difficulty text"
					+ ");");	
			
			// create table for exercises
			dbase.execSQL("create table if not exists exercises("
					+ "_id integer primary key autoincrement, "
					+ "title_exercise text not null, "
					+ "description text not null, "
					+ "difficulty text not null, "
					+ "primary1 text not null, "
					+ "primary2 text not null, "
					+ "secondary1 text not null, "
					+ "secondary2 text not null, "
					+ "equipment text not null, "
					+ "images text not null, "
					+ "thumbnail text, "
					+ "custom text not null"
					+ ");");	
			
			// create table for routines
			dbase.execSQL("create table if not exists routines("
					+ "_id integer primary key autoincrement, "
					+ "title_routine text not null, "
					+ "description text not null, "
					+ "difficulty text not null, "
					+ "custom text not null, "
					+ "thumbnail text, "
					+ "sunday integer, "
					+ "monday integer, "
					+ "tuesday integer, "
					+ "wednesday integer, "
					+ "thursday integer, "
					+ "friday integer, "
					+ "saturday integer, "
					+ "anyday integer, "
					+ "sunday_name text, "
					+ "monday_name text, "
					+ "tuesday_name text, "
					+ "wednesday_name text, "
					+ "thursday_name text, "
					+ "friday_name text, "
					+ "saturday_name text, "
					+ "anyday_name text, "
					+ "favorite text"
					+ ");");	
			
			// create table for routine exercises
            dbase.execSQL("create table if not exists routine_exercises("
                    + "_id integer primary key autoincrement, "
                    + "title_routine text not null, "
                    + "title_exercise text not null, "
                    + "day text not null, "
                    + "primary1 text not null, "
                    + "exercise_order integer, "
                    + "superset text not null,"
                    + "target_sets text, "
                    + "target_rest text, "
                    + "target_reps text, "
                    + "target_future1 text, "
                    + "target_future2 text"
                    + ");");	

			// create table for target goals
			dbase.execSQL("create table if not exists target_goals("
					+ "_id integer primary key autoincrement, "
					+ "target_profile_id integer, "
					+ "target_sets text not null, "
					+ "target_weight text not null, "
					+ "target_reps text not null, "
					+ "target_rest text not null, "
					+ "target_time text not null, "
					+ "routine_exercise_fk INTEGER REFERENCES routine_exercises(_id) ON UPDATE CASCADE ON DELETE CASCADE"
					+ ");");

			// create table for target cardio goals
			dbase.execSQL("create table if not exists target_cardio_goals("
					+ "_id integer primary key autoincrement, "
					+ "target_profile_id integer, "
					+ "target_time_min text not null, "
					+ "target_time_sec text not null, "
					+ "target_distance text not null, "
					+ "target_calories text not null, "
					+ "target_intensity text not null, "
					+ "target_incline text not null, "
					+ "target_heartrate text not null, "
					+ "target_speed text not null, "
					+ "target_rpm text not null, "
					+ "target_other text not null, "
					+ "routine_exercise_fk INTEGER REFERENCES routine_exercises(_id) ON UPDATE CASCADE ON DELETE CASCADE"
					+ ");");
			
			// create table for logs
            dbase.execSQL("create table if not exists logs("
					+ "_id integer primary key autoincrement, "
					+ "date text not null, "
					+ "units text not null, "
					+ "title_exercise text not null, "
					+ "title_routine text not null, "
					+ "note text, "
					+ "profile_identifier integer, "
					+ "time integer, "
					+ "rtn_ex_id integer"
					+ ");");

			// create table for the strength workout data
            dbase.execSQL("create table if not exists log_helpers("
					+ "_id integer primary key autoincrement, "
					+ "setnum integer, "
					+ "weight integer, "
					+ "reps integer, "
					+ "rest integer, "
					+ "time integer, "
					+ "log_fk INTEGER REFERENCES logs(_id) ON UPDATE CASCADE ON DELETE CASCADE"
					+ ");");
			
			// create table for the cardio workout data
            dbase.execSQL("create table if not exists log_cardio_helpers("
					+ "_id integer primary key autoincrement, "
					+ "time_min integer, "
					+ "time_sec integer, "
					+ "distance integer, "
					+ "calories integer, "
					+ "intensity integer, "
					+ "incline integer, "
					+ "speed integer, "
					+ "sets integer, "
					+ "other integer, "
					+ "heartrate integer, "
					+ "log_fk INTEGER REFERENCES logs(_id) ON UPDATE CASCADE ON DELETE CASCADE"
					+ ");");
			
			// create table for timer records
			dbase.execSQL("create table if not exists timer_records("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "date text not null, "
					+ "time text not null, "
					+ "_title text not null, "
					+ "_lap_times text not null, "
					+ "_times text not null"
					+ ");");	
			
			// create table for custom equipment
			dbase.execSQL("create table if not exists custom_equipment("
					+ "_id integer primary key autoincrement, "
					+ "equipment_name text not null"
					+ ");");	
			
			// create table for progress_custom
			dbase.execSQL("create table if not exists progress_custom("
					+ "_id integer primary key autoincrement, "
					+ "profile_identifier integer not null, "
					+ "metric_name text not null, "
					+ "metric_type text not null, "
					+ "visible integer not null, "
					+ "unit text not null, "
					+ "goal text"
					+ ");");		
			
			// create table for progress_custom_record
			dbase.execSQL("create table if not exists progress_custom_records("
					+ "_id integer primary key autoincrement, "
					+ "date text not null, "
					+ "time text not null, "
					+ "note text, "
					+ "value text not null, "
					+ "progress_fk INTEGER REFERENCES progress_custom(_id) ON UPDATE CASCADE ON DELETE CASCADE"
					+ ");");	
			
			// create table for routine_folders
			dbase.execSQL("create table if not exists routine_folders("
					+ "_id integer primary key autoincrement, "
					+ "identifier integer not null, "
					+ "name text not null, "
					+ "future text"
					+ ");");			
			
			// create table for interval timers
			dbase.execSQL("create table if not exists intervals("
					+ "_id integer primary key autoincrement, "
					+ "name text not null, "
					+ "type integer not null, "
					+ "rounds integer not null, "
					+ "note text, "
					+ "favorite integer, "
					+ "preparation text, "
					+ "high_intensity text, "
					+ "low_intensity text, "
					+ "cooldown text"
					+ ");");

			// populate profile table
			populateProfileTable2(dbase);
			
			// populate benchmark table
			populateBenchmarkTable2(dbase);
			
			// populate routine folders
			populateRoutineFolders(dbase);
			
			// populate exercise table
			String[] exerciseNames = { "exercises.txt" };
			// Each script runs only if the asset exists. The order is exercises, then routine
			// exercises, then routines.
			runAssetScripts(dbase, exerciseNames);
			
			// populate routine exercises table
			String[] routineExercisesNames = { "routine_exercises_all.txt" };
			runAssetScripts(dbase, routineExercisesNames);
			
			// populate routines table
			String[] routineNames = { "routines_all.txt" };
			runAssetScripts(dbase, routineNames);
				
		}
		catch ( SQLException e1 )
        {
            // The exception is logged and rethrown, so the open fails and the database is not
            // stamped at the current version.
            Log.d( "Database", e1.getMessage() );
            throw e1;
        }
	}
	
	/**
	 * Creates any missing tables, adds missing columns and loads the new
	 * content when the database version increases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase dbase, int oldVersion, int newVersion) {
		
		// SQLiteOpenHelper calls onUpgrade only when the stored version is lower. A downgrade goes
		// to onDowngrade instead.
		if (newVersion > oldVersion) {
			
			// These create statements repeat the ones in onCreate, so any table introduced in a
			// later version appears on upgrade. Because of "if not exists", tables that already
			// exist keep their old shape. New columns reach them only through addMissingColumns,
			// so both lists must be kept in step with onCreate.
			try {           
				
				// Set preference to prompt user to upgrade image
				GymUtils.setPreferenceString(Database.appContext, "status_images_download_prompt", "yes");
				// The preferences are set before any schema work, so the image prompts are raised
				// even if a later step fails. Database.appContext must already be set when the
				// database is opened.
				GymUtils.setPreferenceString(Database.appContext, "status_images_upgrade_prompt", "yes");
				
	            // Create table to keep track of version of installed images
	            dbase.execSQL("create table if not exists image_ver_installed("
	            		+ "_id integer, iv_image_ver integer"
	            		+ ");");		
	            
	            // Ensure a row exists for the installed image version
	            ensureImageVersionRow(dbase);
	            
				// create table for weight progress
				dbase.execSQL("create table if not exists progress_vital_weight("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "weight text"
						+ ");");	

				// create table for bmi progress
				dbase.execSQL("create table if not exists progress_vital_bmi("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "bmi text"
						+ ");");
				
				// create table for pulse progress
				dbase.execSQL("create table if not exists progress_vital_pulse("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "pulse text"
						+ ");");		

				// create table for blood pressure progress
				dbase.execSQL("create table if not exists progress_vital_pressure("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "systolic text, "
						+ "diastolic text"
						+ ");");	
				
				// create table for blood glucose progress
				dbase.execSQL("create table if not exists progress_vital_glucose("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "glucose text"
						+ ");");	
				
				// create table for body fat progress
				dbase.execSQL("create table if not exists progress_vital_bodyfat("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "bodyfat text"
						+ ");");				
				
				// create table for neck measurement
				dbase.execSQL("create table if not exists progress_measurement_neck("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "neck text"
						+ ");");	
				
				// create table for shoulder measurement
				dbase.execSQL("create table if not exists progress_measurement_shoulders("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "shoulders text"
						+ ");");	
				
				// create table for arm measurement
				dbase.execSQL("create table if not exists progress_measurement_arms("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "arms text"
						+ ");");	
				
				// create table for forearm measurement
				dbase.execSQL("create table if not exists progress_measurement_forearms("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "forearms text"
						+ ");");	
				
				// create table for chest measurement
				dbase.execSQL("create table if not exists progress_measurement_chest("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "chest text"
						+ ");");	
				
				// create table for waist measurement
				dbase.execSQL("create table if not exists progress_measurement_waist("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "waist text"
						+ ");");	
				
				// create table for hips measurement
				dbase.execSQL("create table if not exists progress_measurement_hips("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "hips text"
						+ ");");	
				
				// create table for thigh measurement
				dbase.execSQL("create table if not exists progress_measurement_thighs("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "thighs text"
						+ ");");	
				
				// create table for calf measurement
				dbase.execSQL("create table if not exists progress_measurement_calves("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "calves text"
						+ ");");		
				
				// create table for progress_benchmarks
				dbase.execSQL("create table if not exists progress_benchmark("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "title_exercise text not null, "
						+ "type_exercise text not null, "
						+ "goal text, "
						+ "criteria text"
						+ ");");		
				
				// create table for progress of user defined goals
				dbase.execSQL("create table if not exists progress_goal("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "metric text not null, "
						+ "value text, "
						+ "visible integer"
						+ ");");				
				
				// create table for my profile info
				dbase.execSQL("create table if not exists profile("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "name text not null, "
						+ "birthday text, "
						+ "gender text, "
						+ "location text, "
						+ "routine text, "
						+ "future1 text, "
						+ "future2 text, "
						+ "future3 text, "
						+ "filter_equipment text, "
						+ "filter_difficulty text"
						+ ");");	
				
				// create table for exercises
				dbase.execSQL("create table if not exists exercises("
						+ "_id integer primary key autoincrement, "
						+ "title_exercise text not null, "
						+ "description text not null, "
						+ "difficulty text not null, "
						+ "primary1 text not null, "
						+ "primary2 text not null, "
						+ "secondary1 text not null, "
						+ "secondary2 text not null, "
						+ "equipment text not null, "
						+ "images text not null, "
						+ "thumbnail text, "
						+ "custom text not null"
						+ ");");	
				
				// create table for routines
				dbase.execSQL("create table if not exists routines("
						+ "_id integer primary key autoincrement, "
						+ "title_routine text not null, "
						+ "description text not null, "
						+ "difficulty text not null, "
						+ "custom text not null, "
						+ "thumbnail text, "
						+ "sunday integer, "
						+ "monday integer, "
						+ "tuesday integer, "
						+ "wednesday integer, "
						+ "thursday integer, "
						+ "friday integer, "
						+ "saturday integer, "
						+ "anyday integer, "
						+ "sunday_name text, "
						+ "monday_name text, "
						+ "tuesday_name text, "
						+ "wednesday_name text, "
						+ "thursday_name text, "
						+ "friday_name text, "
						+ "saturday_name text, "
						+ "anyday_name text, "
						+ "favorite text"
						+ ");");	
				
				// create table for routine exercises
	            dbase.execSQL("create table if not exists routine_exercises("
	                    + "_id integer primary key autoincrement, "
	                    + "title_routine text not null, "
	                    + "title_exercise text not null, "
	                    + "day text not null, "
	                    + "primary1 text not null, "
	                    + "exercise_order integer, "
	                    + "superset text not null,"
	                    + "target_sets text, "
	                    + "target_rest text, "
	                    + "target_reps text, "
	                    + "target_future1 text, "
	                    + "target_future2 text"
	                    + ");");	

				// create table for target goals
				dbase.execSQL("create table if not exists target_goals("
						+ "_id integer primary key autoincrement, "
						+ "target_profile_id integer, "
						+ "target_sets text not null, "
						+ "target_weight text not null, "
						+ "target_reps text not null, "
						+ "target_rest text not null, "
						+ "target_time text not null, "
						+ "routine_exercise_fk INTEGER REFERENCES routine_exercises(_id) ON UPDATE CASCADE ON DELETE CASCADE"
						+ ");");

				// create table for target cardio goals
				dbase.execSQL("create table if not exists target_cardio_goals("
						+ "_id integer primary key autoincrement, "
						+ "target_profile_id integer, "
						+ "target_time_min text not null, "
						+ "target_time_sec text not null, "
						+ "target_distance text not null, "
						+ "target_calories text not null, "
						+ "target_intensity text not null, "
						+ "target_incline text not null, "
						+ "target_heartrate text not null, "
						+ "target_speed text not null, "
						+ "target_rpm text not null, "
						+ "target_other text not null, "
						+ "routine_exercise_fk INTEGER REFERENCES routine_exercises(_id) ON UPDATE CASCADE ON DELETE CASCADE"
						+ ");");
				
				// create table for logs
				dbase.execSQL("create table if not exists logs("
						+ "_id integer primary key autoincrement, "
						+ "date text not null, "
						+ "units text not null, "
						+ "title_exercise text not null, "
						+ "title_routine text not null, "
						+ "note text, "
						+ "profile_identifier integer, "
						+ "time integer, "
						+ "rtn_ex_id integer"
						+ ");");

				// create table for the strength workout data
				dbase.execSQL("create table if not exists log_helpers("
						+ "_id integer primary key autoincrement, "
						+ "setnum integer, "
						+ "weight integer, "
						+ "reps integer, "
						+ "rest integer, "
						+ "time integer, "
						+ "log_fk INTEGER REFERENCES logs(_id) ON UPDATE CASCADE ON DELETE CASCADE"
						+ ");");
				
				// create table for the cardio workout data
				dbase.execSQL("create table if not exists log_cardio_helpers("
						+ "_id integer primary key autoincrement, "
						+ "time_min integer, "
						+ "time_sec integer, "
						+ "distance integer, "
						+ "calories integer, "
						+ "intensity integer, "
						+ "incline integer, "
						+ "speed integer, "
						+ "sets integer, "
						+ "other integer, "
						+ "heartrate integer, "
						+ "log_fk INTEGER REFERENCES logs(_id) ON UPDATE CASCADE ON DELETE CASCADE"
						+ ");");
				
				// create table for timer records
				dbase.execSQL("create table if not exists timer_records("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "date text not null, "
						+ "time text not null, "
						+ "_title text not null, "
						+ "_lap_times text not null, "
						+ "_times text not null"
						+ ");");	
				
				// create table for custom equipment
				dbase.execSQL("create table if not exists custom_equipment("
						+ "_id integer primary key autoincrement, "
						+ "equipment_name text not null"
						+ ");");	
				
				// create table for progress_custom
				dbase.execSQL("create table if not exists progress_custom("
						+ "_id integer primary key autoincrement, "
						+ "profile_identifier integer not null, "
						+ "metric_name text not null, "
						+ "metric_type text not null, "
						+ "visible integer not null, "
						+ "unit text not null, "
						+ "goal text"
						+ ");");		
				
				// create table for progress_custom_record
				dbase.execSQL("create table if not exists progress_custom_records("
						+ "_id integer primary key autoincrement, "
						+ "date text not null, "
						+ "time text not null, "
						+ "note text, "
						+ "value text not null, "
						+ "progress_fk INTEGER REFERENCES progress_custom(_id) ON UPDATE CASCADE ON DELETE CASCADE"
						+ ");");	
				
				// create table for routine_folders
				dbase.execSQL("create table if not exists routine_folders("
						+ "_id integer primary key autoincrement, "
						+ "identifier integer not null, "
						+ "name text not null, "
						+ "future text"
						+ ");");			
				
				// create table for interval timers
				dbase.execSQL("create table if not exists intervals("
						+ "_id integer primary key autoincrement, "
						+ "name text not null, "
						+ "type integer not null, "
						+ "rounds integer not null, "
						+ "note text, "
						+ "favorite integer, "
						+ "preparation text, "
						+ "high_intensity text, "
						+ "low_intensity text, "
						+ "cooldown text"
						+ ");");

				// populate profile table
				populateProfileTable2(dbase);
				
				// populate benchmark table
				populateBenchmarkTable2(dbase);
				
				// populate routine folders
				populateRoutineFolders(dbase);
				
				// 1) Add Missing Columns
				addMissingColumns(dbase, oldVersion, newVersion);
				
				// 2) Add Any New Content               
				// Add new exercises, keeping the custom ones
				String colSkipException = "title_exercise";
				// addMissingColumns has already run at this point, so an old exercises table has
				// gained thumbnail. The column therefore survives the intersection in
				// rebuildTableWithFilter. The definition below must match the exercises table in
				// onCreate. Built-in rows are replaced by exercises.txt, and only rows with custom
				// = 'yes' are carried over, deduplicated by title_exercise.
				String oldTableName = "exercises";
				String createNewTableString = "create table if not exists exercises("
											+ "_id integer primary key autoincrement, "
											+ "title_exercise text not null, "
											+ "description text not null, "
											+ "difficulty text not null, "
											+ "primary1 text not null, "
											+ "primary2 text not null, "
											+ "secondary1 text not null, "
											+ "secondary2 text not null, "
											+ "equipment text not null, "
											+ "images text not null, "
											+ "thumbnail text, "
											+ "custom text not null"
											+ ");";
				String scriptFileName = "exercises.txt";
				String customEntryColumnName = "custom";
				String customEntryColumnValue = "yes";
				rebuildTableWithFilter(dbase, oldTableName, createNewTableString, scriptFileName, customEntryColumnName, customEntryColumnValue, colSkipException);
				
				// Add New Routine Exercise Content
	            String[] updateScriptNames = getUpgradeScripts(oldVersion, newVersion);
	            // Runs after the exercises rebuild, so the routine scripts see the refreshed
	            // exercise rows.
	            runAssetScripts(dbase, updateScriptNames);	
			}
			catch (SQLException e1) {
	            Log.d("Database", e1.getMessage());
	            throw e1;
	        }
            catch (Exception e2) {
           	 	// Any failure is logged and rethrown. The upgrade is then rolled back and the
           	 	// database keeps its old version.
           	 	Log.d("Database", e2.getMessage());
           	 	throw new RuntimeException(e2);
            }
		}	
	}
	
	/**
	 * Adds the columns that tables created by older versions are missing.
	 * @param dbase
	 * @param oldVersion
	 * @param newVersion
	 */
	private void addMissingColumns(SQLiteDatabase dbase, int oldVersion, int newVersion) {
		
        // Each column is checked against the live table, so the outcome depends only on the
        // table's current shape, not on the version numbers. Running it again adds nothing twice.
        if (!hasColumn(dbase, "target_goals", "target_profile_id"))
            addColumn(dbase, "target_goals", "target_profile_id", "integer", "");
		
        if (!hasColumn(dbase, "logs", "profile_identifier"))
            addColumn(dbase, "logs", "profile_identifier", "integer", "");

        if (!hasColumn(dbase, "logs", "time"))
            addColumn(dbase, "logs", "time", "integer", "");

        if (!hasColumn(dbase, "logs", "rtn_ex_id"))
            addColumn(dbase, "logs", "rtn_ex_id", "integer", "");
        
        if (!hasColumn(dbase, "routine_exercises", "target_reps"))
            addColumn(dbase, "routine_exercises", "target_reps", "text", "");

        if (!hasColumn(dbase, "routine_exercises", "target_future1"))
            addColumn(dbase, "routine_exercises", "target_future1", "text", "");

        if (!hasColumn(dbase, "routine_exercises", "target_future2"))
            addColumn(dbase, "routine_exercises", "target_future2", "text", "");
        
        // Progress Notes Added
        if (!hasColumn(dbase, "progress_vital_weight", "note"))
            addColumn(dbase, "progress_vital_weight", "note", "text", "");
        if (!hasColumn(dbase, "progress_vital_bmi", "note"))
            addColumn(dbase, "progress_vital_bmi", "note", "text", "");
        if (!hasColumn(dbase, "progress_vital_pulse", "note"))
            addColumn(dbase, "progress_vital_pulse", "note", "text", "");
        if (!hasColumn(dbase, "progress_vital_pressure", "note"))
            addColumn(dbase, "progress_vital_pressure", "note", "text", "");
        if (!hasColumn(dbase, "progress_vital_glucose", "note"))
            addColumn(dbase, "progress_vital_glucose", "note", "text", "");
        if (!hasColumn(dbase, "progress_vital_bodyfat", "note"))
            addColumn(dbase, "progress_vital_bodyfat", "note", "text", "");
        if (!hasColumn(dbase, "progress_measurement_neck", "note"))
            addColumn(dbase, "progress_measurement_neck", "note", "text", "");
        if (!hasColumn(dbase, "progress_measurement_shoulders", "note"))
            addColumn(dbase, "progress_measurement_shoulders", "note", "text", "");
        if (!hasColumn(dbase, "progress_measurement_arms", "note"))
            addColumn(dbase, "progress_measurement_arms", "note", "text", "");
        if (!hasColumn(dbase, "progress_measurement_forearms", "note"))
            addColumn(dbase, "progress_measurement_forearms", "note", "text", "");
        if (!hasColumn(dbase, "progress_measurement_chest", "note"))
            addColumn(dbase, "progress_measurement_chest", "note", "text", "");
        if (!hasColumn(dbase, "progress_measurement_waist", "note"))
            addColumn(dbase, "progress_measurement_waist", "note", "text", "");
        if (!hasColumn(dbase, "progress_measurement_hips", "note"))
            addColumn(dbase, "progress_measurement_hips", "note", "text", "");
        if (!hasColumn(dbase, "progress_measurement_thighs", "note"))
            addColumn(dbase, "progress_measurement_thighs", "note", "text", "");
        if (!hasColumn(dbase, "progress_measurement_calves", "note"))
            addColumn(dbase, "progress_measurement_calves", "note", "text", "");
        
        if (!hasColumn(dbase, "target_cardio_goals", "target_profile_id"))
            addColumn(dbase, "target_cardio_goals", "target_profile_id", "integer", "");
        
        if (!hasColumn(dbase, "profile", "filter_equipment"))
            addColumn(dbase, "profile", "filter_equipment", "text", "");
        if (!hasColumn(dbase, "profile", "filter_difficulty"))
            addColumn(dbase, "profile", "filter_difficulty", "text", "");
        if (!hasColumn(dbase, "exercises", "thumbnail"))
            addColumn(dbase, "exercises", "thumbnail", "text", "");
        
        if (!hasColumn(dbase, "progress_benchmark", "criteria"))
            addColumn(dbase, "progress_benchmark", "criteria", "text", "");
        
        if (!hasColumn(dbase, "routines", "favorite"))
            addColumn(dbase, "routines", "favorite", "text", "");
        if (!hasColumn(dbase, "progress_goal", "visible"))
        	addColumn(dbase, "progress_goal", "visible", "integer", "");
	}
	
	/**
	 * Checks to determine whether a row is found in the image_ver_installed table.
	 * If not found, a new row is added
	 * @param db
	 */
	private void ensureImageVersionRow(SQLiteDatabase db) {
        
		// Any exception is swallowed. A failure leaves image_ver_installed without a row, and the
		// next create or upgrade tries again.
		try {
        	
			// Check if table has any row
			Cursor cursor        = db.query("image_ver_installed", null, null, null, null, null, null, null);
			// Any row at all counts as present. The stored version is not inspected.
			boolean rowFound    = (cursor != null && cursor.moveToFirst()) ? true : false;
			if (cursor != null) cursor.close();
			
			// Add the row if missing
			if (!rowFound) {
				
				// Add record
			    ContentValues cv = new ContentValues();
			    // The table has no primary key, so _id is given explicitly. Only the first install
			    // writes iv_image_ver = 1; later calls leave an existing row alone.
			    cv.put( "_id", 1 ); // Set image version to 1
			    cv.put( "iv_image_ver", 1 );
			    db.insert( "image_ver_installed", null, cv );
			}

        }
        catch (Exception e) {}
    }
	
	/**
	 * Adds the default profile information for the My Stats portion
	 * of the application. 
	 */
	private void populateProfileTable2(SQLiteDatabase dbase) {
		
		try {	
			
			// Query the database checking to see if the default profile exists
			Cursor cursor = dbase.query("profile", new String[] {"_id"}, "profile_identifier == ?",
					new String[] { "0" }, null, null, null, null);
			
			// Check to determine if the default profile exists
			boolean profileTableExists     = (cursor != null && cursor.moveToFirst()) ? true : false;
			if (cursor != null) cursor.close();
			
			// Insert default profile if necessary
			if (!profileTableExists) {
				
				ContentValues cv = new ContentValues();
		        cv.put("name", Database.appContext.getString(R.string.profile_default_name));
		        cv.put("profile_identifier", "0");
		        dbase.insert("profile", null, cv);
			}
		}
		catch (Exception e1) {
			Log.d("Database", "IOException in populateProfileTable() " + e1.getMessage());
		} 
	}
	
	/**
	 * Adding default benchmarks
	 * @param dbase
	 */
	private void populateBenchmarkTable2(SQLiteDatabase dbase) {
		
		// Exceptions are logged and swallowed, so a failure here does not stop the rest of
		// onCreate or onUpgrade.
		try {

			// Query the database checking to see if any benchmark exists
			Cursor cursor = dbase.query("progress_benchmark", new String[] {"_id"}, null,
					null, null, null, null, null);
			
			// Check to determine if any benchmark exists
			boolean benchmarkTableExists     = (cursor != null && cursor.moveToFirst()) ? true : false;
			if (cursor != null) { 
				cursor.close();
			}
			
			// If no benchmark exists, add the default benchmarks
			if (!benchmarkTableExists) {
				
		        // The same ContentValues is cleared between inserts so no key from the previous
		        // benchmark carries over. goal and criteria stay NULL.
		        ContentValues cv = new ContentValues();
		        cv.put("profile_identifier", "0");
		        cv.put("title_exercise", "Bench Press");
		        cv.put("type_exercise", "Pectorals");
		        dbase.insert("progress_benchmark", null, cv);
	
		        cv.clear();
		        cv.put("profile_identifier", "0");
		        cv.put("title_exercise", "Squat");
		        cv.put("type_exercise", "Front Thighs");
		        dbase.insert("progress_benchmark", null, cv);
	
		        cv.clear();
		        cv.put("profile_identifier", "0");
		        cv.put("title_exercise", "Curl with Barbell");
		        cv.put("type_exercise", "Biceps");
		        dbase.insert("progress_benchmark", null, cv);
	
		        cv.clear();
		        cv.put("profile_identifier", "0");
		        cv.put("title_exercise", "Pushdown");
		        cv.put("type_exercise", "Triceps");
		        dbase.insert("progress_benchmark", null, cv);
	
		        cv.clear();
		        cv.put("profile_identifier", "0");
		        cv.put("title_exercise", "Cable Row");
		        cv.put("type_exercise", "Lats");
		        dbase.insert("progress_benchmark", null, cv);
			}
		}
        catch (Exception e1)
        {
            Log.d("Database", "IOException in populateBenchmarkTable() " + e1.getMessage());
        }
	}
	
	/**
	 * Adds the default routine folders when the favorites folder is missing.
	 */
	private void populateRoutineFolders(SQLiteDatabase dbase) {
		
		// Exceptions are swallowed, so a failure leaves the folders missing until the next create
		// or upgrade.
		try {
			
			// Check if Favorites exists
			Cursor cursor = dbase.query("routine_folders", new String[] {"_id"}, "identifier == ?",
					new String[] { "0" }, null, null, null, null);
			
			// Check to determine if Favorites exists
			boolean favDbaseExists     = (cursor != null && cursor.moveToFirst()) ? true : false;
			if (cursor != null) { 
				cursor.close();
			}
			
			// If Favorites does not exist, create the default folders
			if (!favDbaseExists) {
                // The identifiers 0, 1 and 2 distinguish the three default folders. Their names
                // come from string resources, so they follow the device locale at the time of
                // insertion.
                ContentValues cv = new ContentValues();
                cv.put("identifier", "0");
                cv.put("name", Database.appContext.getString(R.string.rtn_folder_favorite));
                dbase.insert("routine_folders", null, cv);
                
                cv.clear();
                cv.put("identifier", "1");
                cv.put("name", Database.appContext.getString(R.string.rtn_folder_custom));
                dbase.insert("routine_folders", null, cv);

                cv.clear();
                cv.put("identifier", "2");
                cv.put("name", Database.appContext.getString(R.string.rtn_folder_builtin));
                dbase.insert("routine_folders", null, cv);                
			}
		}
        catch (Exception e) {}
	}
	
	/**
	 * The table that is replaced is first renamed. Then the new table is created and populated, and the
	 * custom entries of the old table are transferred to the new table.
	 * @param dbase
	 * @param oldTableName
	 * @param newCreatorScript
	 * @param newScriptFileName
	 * @param customEntryColumnName
	 * @param customEntryColumnValue
	 * @param colSkipException
	 */
	private void rebuildTableWithFilter(SQLiteDatabase dbase, String oldTableName, String newCreatorScript, String newScriptFileName, 
			String customEntryColumnName, String customEntryColumnValue, String colSkipException) {
		
		// Create list to hold columns
		List<String> oldTableColumns = getColumnNames(dbase, oldTableName);
		
		// Delete temp table if exists
		try { dbase.execSQL("DROP table 'temp_" + oldTableName + "';");	} 
		catch (SQLException e) {}
		
		// Create temp table from old table
		dbase.execSQL("ALTER table " + oldTableName + " RENAME TO 'temp_" + oldTableName + "';");
		
		// Now create the new table and fill it from the assets
		dbase.execSQL(newCreatorScript);
		// The new table is filled from the asset before the custom rows are copied back. That
		// order lets the not-exists check in the copy see the shipped titles. If the asset is
		// missing, the new table stays empty and every custom row is kept.
		String[] updateScriptNames = { newScriptFileName };
		runAssetScripts(dbase, updateScriptNames);
		
		// Update list to reflect old columns that occur still that are also in the new table 
		// (since certain columns must have been manually added)
		List<String> newTableColumns = getColumnNames(dbase, oldTableName);			
		// Keeps only the columns present in both the old and the rebuilt table, so custom rows are
		// copied using the shared columns and anything dropped from the new definition is left
		// behind. Example: old {_id, title_exercise, thumbnail, custom} and new {_id,
		// title_exercise, custom, images} give {_id, title_exercise, custom} before _id is
		// removed. Removing _id lets the copied rows take fresh autoincrement ids, so a custom
		// exercise's _id changes after an upgrade. The copy only takes rows whose custom column
		// equals customEntryColumnValue and whose colSkipException value is not already present in
		// the rebuilt table. A custom entry whose title matches a shipped one is therefore dropped
		// in favour of the shipped row.
		oldTableColumns.retainAll(newTableColumns);
		
		// This removes _id since we use PK autoincrement
		oldTableColumns.remove("_id");
		
		// Define columns for adding
		String columnsOfInterest = joinList(oldTableColumns, ",");
		
		// Now move custom entries over from old table to new table
		dbase.execSQL(String.format("INSERT INTO %s (%s) SELECT %s FROM temp_%s WHERE %s='%s' AND not exists (select * from %s where %s.%s = temp_%s.%s);", 
				oldTableName, columnsOfInterest, columnsOfInterest, oldTableName, customEntryColumnName, customEntryColumnValue, oldTableName, oldTableName, colSkipException, oldTableName, colSkipException));		
		
		// Delete temp table
		dbase.execSQL("DROP table 'temp_" + oldTableName + "';");
				
	}
	
	/**
	 * Builds the names of the update scripts for every version after the old one
	 * @param oldVersion
	 * @param newVersion
	 */
	private String[] getUpgradeScripts(int oldVersion, int newVersion) {
	
		// Generates list of scripts to run
		List<String> arrLS = new ArrayList<String>();

		// Get routine exercise scripts
		String script = "";
		// One name is produced per version after oldVersion, up to and including newVersion.
		// Example: old 13 and new 15 give routine_exercises_v14.txt, routine_exercises_v15.txt,
		// routines_v14.txt, routines_v15.txt, in that order. All routine exercise scripts come
		// before all routine scripts. Versions with no matching asset are skipped later by
		// runAssetScripts.
		for (int i = oldVersion + 1; i <= newVersion; i++) {		
			script = "routine_exercises_v#.txt";
			script = script.replaceFirst("#", Integer.toString(i));
			arrLS.add(script);
		}

		// Get routine scripts
		for (int i = oldVersion + 1; i <= newVersion; i++) {		
			script = "routines_v#.txt";
			script = script.replaceFirst("#", Integer.toString(i));
			arrLS.add(script);
		}		
		
		// Inflate output script names as array
		String[] updateScriptNames = {};
		// When oldVersion >= newVersion the list is empty and an empty array is returned, so
		// nothing runs.
		updateScriptNames = arrLS.toArray(updateScriptNames);		

		// Return update scripts
		return updateScriptNames;
	}
	
	/**
	 * This method takes in an arbitrary length array of asset file names, and it loops through
	 * each of the files in the array running its statements against the database.
	 */
	private void runAssetScripts(SQLiteDatabase dbase, String[] updateScriptNames) {
		
		// Only IOException is caught here. An SQLException from any line propagates to the caller
		// and stops the remaining lines and files.
		try {
			
			// Loop through array of scripts and add database content		
			for (int j = 0; j < updateScriptNames.length; j++) {
				
				// Confirm that asset exists
				boolean b = assetExists(updateScriptNames[j]);
				
				// If asset exists, run it
				if (b) {

					AssetManager assetManager = Database.appContext.getAssets();
					InputStream defaultTable1 = assetManager.open(updateScriptNames[j]);
					BufferedReader dataIO = new BufferedReader(new InputStreamReader(defaultTable1, "UTF-8"));
					
					// Each qualifying line is run as one complete statement, so an asset statement
					// must not span lines. Lines starting with // or #, and lines of length 0 or
					// 1, are skipped.
					String strLine = null;
					
					// While the text file has more lines
					while ((strLine = dataIO.readLine()) != null) {
						
						// If the line in the text is not a comment
						if (!strLine.startsWith("//") && !strLine.startsWith("#") && strLine.length() != 1 && strLine.length() != 0) {
							
							// Run the line against the database
							dbase.execSQL(strLine);
						}		
					}
					
					// Close the text file and the text input stream
					dataIO.close();
					defaultTable1.close();
				}
			}
		}
		catch (IOException e1) {
			Log.d("Database", "IOException in databaseInsert() " + e1.getMessage());
		}		
	}
	
	/**
	 * Check to see if a table already contains the specified column
	 * @param dbase
	 * @param tableName
	 * @param columnName
	 * @return
	 */
    private boolean hasColumn(SQLiteDatabase dbase, String tableName, String columnName)
    {
        try
        {
            // Compiling the query fails when either the table or the column does not exist, and
            // any exception is read as "column missing". Every table checked here has just been
            // created if absent, so false means the column is absent.
            dbase.query(tableName, new String[] { columnName }, null, null,
                        null, null, null, "1").close();
            
            // If no exception occurs, the column already exists
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
    
    /**
     * Add specified column to specified table with specified default value
     * @param dbase
     * @param tableName
     * @param columnName
     * @param dataType
     * @param defaultValue
     */
    private void addColumn(SQLiteDatabase dbase, String tableName, String columnName, String dataType, String defaultValue) {
    	// defaultValue is appended as given. With the empty string used by all callers there is no
    	// DEFAULT clause, so existing rows get NULL in the new column. Table and column names are
    	// concatenated into the statement, so they must be plain identifiers.
    	dbase.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + dataType + " " + defaultValue + ";");	
    }
    
	/**
	 * Check to determine if specified asset exists
	 * @param assetFileName
	 * @return
	 */
	private boolean assetExists(String assetFileName) {
		
	    // Reports true unless opening the asset throws IOException. A failure while closing does
	    // not change the result.
	    boolean bResult = true;
	    try {
	        InputStream stream = Database.appContext.getAssets().open(assetFileName);
	        if(stream != null) {
	            try {
	                stream.close();
	            } catch (IOException e) {}
	        }
	    } catch (IOException e) {
	        bResult = false;
	    }
	    return bResult;
	}	
	
	/**
	 * Return list of column names within specified table
	 * @param dbase
	 * @param tableName
	 * @return
	 */
	private List<String> getColumnNames(SQLiteDatabase dbase, String tableName) {
	    Cursor c = null;
	    try {

            // get the table from the database
	        c = dbase.rawQuery("select * from " + tableName + " limit 1", null);
	        // The names are copied into an ArrayList because the caller removes entries. The
	        // fixed-size list from Arrays.asList would throw on remove. Column names are available
	        // even when the table has no rows.
	        if (c != null)
	            return new ArrayList<String>(Arrays.asList(c.getColumnNames()));
	        else
	            return null;
	    } catch (Exception e) {
	        Log.d("Database", tableName + " " + e.getMessage());
	        // null is returned on any failure, including a missing table.
	        return null;
	    } finally {
	        if (c != null)
	            c.close();
	    }
	}	
	
	/**
	 * Joins the entries of the list with the given delimiter
	 * @param <T>
	 * @param list
	 * @param delim
	 * @return
	 */
	private <T> String joinList(List<T> list, String delim) {
	    StringBuilder buf = new StringBuilder();
	    int num = list.size();
	    for (int i = 0; i < num; i++) {
	        if (i != 0)
	            buf.append(delim);
	        // Each element is cast to String, so the list must hold strings. Example:
	        // ["title_exercise", "custom"] with "," gives "title_exercise,custom", and an empty
	        // list gives "".
	        buf.append((String) list.get(i));
	    }
	    return buf.toString();
	}		
}
