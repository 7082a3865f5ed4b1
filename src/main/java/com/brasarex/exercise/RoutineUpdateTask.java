package com.brasarex.exercise;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.brasarex.Database;
import com.brasarex.GymUtils;

class RoutineUpdateTask extends AsyncTask<Void, Integer, Void> {

	final ExerciseAddToRoutine routineScreen;
	private String columnName;
	private String routineTitle;
	private Integer value;
	private Context context;
	
	
	public RoutineUpdateTask(final ExerciseAddToRoutine aar, final String column, final String routine, final int newValue, final Context context) {
		super();
		
		routineScreen = aar;
		columnName = column;
		routineTitle = routine;
		value = newValue;
		this.context = context;
	}
	
	
	/**
	 * Stores the value in the given day column of the routine with the given title
	 */
	protected Void updateRoutineValue(Void... voids) {
		// Matches the title exactly. With duplicate titles only the first row is updated, and with
		// no match nothing changes.
		Cursor c = routineScreen.managedQuery(Database.routinesUri, null, "title_routine == ?", new String[] { routineTitle }, null);
		if (c != null && c.moveToFirst()) {
			int rowId = c.getInt(c.getColumnIndex("_id"));
			Uri rowUri = ContentUris.withAppendedId(Database.routinesUri, rowId);
			ContentValues values = new ContentValues();
			
			// Get the key name for the column and update the value
			String colName = GymUtils.getDayKey(columnName, context);
			// Stored as a decimal string, so 3 becomes "3".
			values.put(colName, Integer.toString(value));
			routineScreen.getContentResolver().update(rowUri, values, null, null);
		}
		
		return null;
	}
	
	
	/**
	 * Performs a routine update operation in the background
	 */
	@Override
	protected Void doInBackground(Void... voids) {
		return updateRoutineValue(voids);
	}
	
}
