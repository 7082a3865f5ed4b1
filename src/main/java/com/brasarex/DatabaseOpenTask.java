/*
 * Opens the helper's writable database on a background thread and stores it in Database.database;
 * the string arguments are ignored.
 */
package com.brasarex;

import android.os.AsyncTask;

class DatabaseOpenTask extends AsyncTask<String, Void, Boolean> {
	
	final Database database;
	
	DatabaseOpenTask(Database database) {
		this.database = database;
	}
	
	protected Boolean doInBackground(String... dummy) {
		// getWritableDatabase can be slow, which is why it runs in doInBackground and not on the
		// UI thread.
		database.database = database.dbHelper.getWritableDatabase();
		return true;
	}
	
}
