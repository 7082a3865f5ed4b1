/*
 * Copies the app's SQLite database, its preferences and a version file into a backup directory
 * under date-stamped names with random tags, packs the files that were written into one zip, then
 * deletes the loose copies. AsyncTask runs exportInBackground on a worker thread and then
 * showResult on the UI thread. The four success flags set during the background pass are how the
 * two share the outcome, since showResult reads the flags rather than its argument. The zip name
 * is kept in a field so the success message can show the full archive path.
 */
package com.brasarex.managers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.utilities.ZipArchiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Performs database export in a background thread
 */
public class DatabaseExportTask extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	private String backupDirectory;
	private String dbFileName;
	private String zipFileName;
	private String prefsFileName;
	private String versionFileName;
	
	/**
	 * Each flag starts true and is overwritten by its export step; showResult reports every one
	 * that ended false.
	 */
	boolean databaseExported = true;
	boolean preferencesExported = true;
	boolean versionExported = true;
	boolean zipCreated = true;
	
	public DatabaseExportTask(Context con, String backupDirectory){
		this.context = con;
		this.backupDirectory = backupDirectory;
	}
	
	@Override
	protected Boolean doInBackground(String...strings) {		
		return exportInBackground(strings);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	protected Boolean exportInBackground(String...strings){
		
		String exportedDate = GymUtils.getTodayCompactDate();
		// Stays empty when the package lookup throws, so the zip name then carries no version
		// suffix.
		String versionTag = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionTag = "_v" + info.versionName;
		} catch (Exception e) {}
		
		
		// The source is the live database file inside the app data directory, the same path the
		// import task overwrites.
		String databasePath = GymUtils.getAppDataDir(context, context.getPackageName()) +
				"/databases/" + "workoutPartner.db";
		
		// store all files in app directory
		dbFileName = "gym_" + exportedDate + "_" +
			GymUtils.randomAlphanumeric(4) + ".db";
		// The result of this copy decides below whether this file is added to the zip and later
		// deleted.
		databaseExported = GymUtils.copyFileToDir(context, databasePath, backupDirectory, dbFileName);
		
		prefsFileName = "gym_" + exportedDate + "_" + 
			GymUtils.randomAlphanumeric(4) + ".prefs";
		preferencesExported = GymUtils.backupPreferences(context, backupDirectory, prefsFileName);
		
		versionFileName = "ver_" + exportedDate + "_" + 
				GymUtils.randomAlphanumeric(4) + ".dat";
		versionExported = GymUtils.writeVersionFile(context, backupDirectory, versionFileName);
		
		// zip backup files
		zipFileName = "gym_" + exportedDate + "_" + 
			GymUtils.randomAlphanumeric(4) + versionTag + ".zip";

		// Only files whose step reported success are archived, so a failed step gives a smaller
		// zip instead of stopping the export; if all three fail, the archiver receives an empty
		// array.
		List<String> filesToExport = new ArrayList<String>();
		if(databaseExported){
			filesToExport.add(backupDirectory + File.separator + dbFileName);
		}
		if(preferencesExported){
			filesToExport.add(backupDirectory + File.separator + prefsFileName);
		}
		if(versionExported){
			filesToExport.add(backupDirectory + File.separator + versionFileName);
		}
		
		// The archive is written into the same backup directory as the loose files it packs.
		zipCreated = new ZipArchiver(filesToExport.toArray(new String[filesToExport.size()]), 
				backupDirectory + File.separator + zipFileName).zip();
		
		// delete the unzipped backup files
		if(databaseExported){
			// Only files that the earlier steps reported as written are deleted here.
			GymUtils.deleteFile(backupDirectory + File.separator + dbFileName);
		}
		if(preferencesExported){
			GymUtils.deleteFile(backupDirectory + File.separator + prefsFileName);
		}
		if(versionExported){
			GymUtils.deleteFile(backupDirectory + File.separator + versionFileName);
		}
		
		return true;
	}
	
	protected void showResult(Boolean result){
		
		// Success needs all four flags. Otherwise each failed step is appended to the message: a
		// failed preferences copy plus a failed zip gives the failure text followed by ":
		// preferences zip".
		if(databaseExported && preferencesExported && versionExported && zipCreated){
			String success = context.getString(R.string.db_manager_export_success) + " " + 
					backupDirectory + File.separator + zipFileName;
			GymUtils.showToast(context, success);
			GymUtils.showToast(context, success);
		} else {
			String fail = context.getString(R.string.db_manager_export_failure) + ":";
			if(!databaseExported){
				fail = fail + " database";
			}
			if(!preferencesExported){
				fail = fail + " preferences";
			}
			if(!versionExported){
				fail = fail + " version";
			}
			if(!zipCreated){
				fail = fail + " zip";
			}
			GymUtils.showToast(context, fail);
			GymUtils.showToast(context, fail);
		}
		
	}
}
