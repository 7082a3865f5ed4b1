/*
 * Restores a backup made by the export task. It extracts the chosen zip and picks out the
 * database, preferences and version files by extension. It rejects a backup whose version file
 * names an incompatible version, copies the database over the live one, restores preferences and
 * then deletes the extracted files. importInBackground does this on a worker thread and showResult
 * reports it on the UI thread, with the flags and errorMessage carrying state between the two.
 */
package com.brasarex.managers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.brasarex.DatabaseHelper;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.utilities.ZipExtractor;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Performs database import in a background thread
 */
public class DatabaseImportTask extends AsyncTask<String, Integer, Boolean> {

	/**
	 * Each flag starts false and is set only by the step it names, so showResult can tell which
	 * step did not finish.
	 */
	boolean hasBackupFiles = false;
	boolean databaseRestored = false;
	boolean preferencesRestored = false;
	
	private Context context;
	private String zipPath;

	/* package */
	boolean extracted = false;
	/* package */
	boolean importFailed = false;
	/* package */
	String errorMessage = "";
	
	public DatabaseImportTask(Context con, String zipPath){
		this.context = con;
		this.zipPath = zipPath;
	}
	
	@Override
	protected Boolean doInBackground(String...strings) {		
		return importInBackground(strings);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	protected Boolean importInBackground(String...strings){

		List<String> zipContents = new ZipExtractor(zipPath).extract();
		// An empty extraction list makes every later step skip, and it is reported as an unzipping
		// failure.
		hasBackupFiles = zipContents.size() > 0;
		
		// keep track of backup paths
		String exportedDatabase = null;
		String exportedPrefs = null;
		String exportedVersion = null;
		
		// loop through zip contents for backup files
		if(hasBackupFiles){
			// If several entries share an extension, the last one in list order is the one used.
			for(int index = 0; index < zipContents.size(); index++){
				if(GymUtils.hasExtension(zipContents.get(index), ".db")){
					exportedDatabase = zipContents.get(index);
				} else if(GymUtils.hasExtension(zipContents.get(index), ".prefs")){
					exportedPrefs = zipContents.get(index);
				} else if(GymUtils.hasExtension(zipContents.get(index), ".dat")){
					exportedVersion = zipContents.get(index);
				}
			}
		}

		// check version
		if(hasBackupFiles && exportedVersion != null){
			try {
				PackageInfo currentAppInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

				String[] backupVersionData = GymUtils.readVersionFile(context, exportedVersion);
				if(backupVersionData != null){
					// Field 0 is parsed as the numeric version code and field 1 is the display
					// name. With a current code of 20, a backup with code 20 or any code from 14
					// up passes; a backup with code 10 sets importFailed, which blocks both
					// restores.
					int backupVersionCode = Integer.parseInt(backupVersionData[0]);
					String backupVersionName = backupVersionData[1];
					if(backupVersionCode == currentAppInfo.versionCode || backupVersionCode >= 14){
						// backup is compatible with this version
					} else {
						importFailed = true;
						errorMessage = "exported version is " + backupVersionName + 
								" while current is " + currentAppInfo.versionName +
								". " + "Old backup files starting with version 0.9.5 can be imported into any version.";
					}
				} else {
					importFailed = true;
					errorMessage = "misformatted version file";
				}

			} catch (NumberFormatException e) {
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		
		// copy database backup over if possible
		if(!importFailed && exportedDatabase != null){

			// The same live database path the export task copies from.
			String destinationDb = GymUtils.getAppDataDir(context, context.getPackageName()) + "/databases/"
					+ "workoutPartner.db";

			// A fresh helper is closed before the file copy. In finally, the same helper is opened
			// writable and closed again, whether or not the copy threw.
			DatabaseHelper helper = new DatabaseHelper(context);
			helper.close();
			File preImportDb = new File(destinationDb);
			File importedDb = new File(exportedDatabase);

			try {
				GymUtils.copyFile(importedDb, preImportDb);
				databaseRestored = true;
			} catch (IOException e) {
			} finally {
				SQLiteDatabase db = helper.getWritableDatabase();
				db.close();
			}	
		}

		// copy preferences over if possible
		if(!importFailed && exportedPrefs != null){
		
			// Reached only when no version rejection occurred; a skipped restore leaves
			// preferencesRestored false.
			preferencesRestored = GymUtils.restorePreferences(context, exportedPrefs);
			
		}
		
		// clean up
		if(exportedDatabase != null){
			// Extracted files are removed whether the import succeeded, failed or was rejected.
			GymUtils.deleteFile(exportedDatabase);
		}
		if(exportedPrefs != null){
			GymUtils.deleteFile(exportedPrefs);
		}
		if(exportedVersion != null){
			GymUtils.deleteFile(exportedVersion);
		}

		return true;
	}
	
	protected void showResult(Boolean result){

		// importFailed takes priority and shows the version message. Otherwise each missing piece
		// is named: a restored database with a failed preferences copy appends " copying
		// preferences", and when neither was restored the last branch names both.
		if(importFailed){
			GymUtils.showToast(context, "Import error: " + errorMessage);
			GymUtils.showToast(context, "Import error: " + errorMessage);
		} else if(!hasBackupFiles || (!databaseRestored) || !preferencesRestored){
			String fail = context.getString(R.string.db_manager_import_failure);
			
			if(!hasBackupFiles){
				fail = fail + " unzipping";
			} else if (!databaseRestored && preferencesRestored) {
				fail = fail + " copying database";
			} else if(databaseRestored && !preferencesRestored){
				fail = fail + " copying preferences";
			} else {
				fail = fail + " copying preferences and database";
			}
			
			GymUtils.showToast(context, fail);
		} else {
			String success = context.getString(R.string.db_manager_import_success);
			GymUtils.showToast(context, success);
		}
	}
}
