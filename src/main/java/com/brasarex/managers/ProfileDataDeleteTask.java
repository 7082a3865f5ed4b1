package com.brasarex.managers;

import android.net.Uri;
import android.os.AsyncTask;

import com.brasarex.Database;

/**
 * This class is an asynchronous database cleanup
 * task subsequently wiping out profile related content.
 * 
 *
 */
class ProfileDataDeleteTask extends AsyncTask<Void, Void, Void>
{
	/* Reference to owning activity */
	final ProfileActivity activity;
	/* Profile identifier for which we want to do the delete */
	private String profileId;

	/**
	 * profileIdentifier must be an integer string, since deleteProfileData parses it outside any
	 * try.
	 */
	public ProfileDataDeleteTask(ProfileActivity activity, String profileIdentifier)
	{
		this.activity = activity;
		this.profileId = profileIdentifier;
	}


	/* Main background worker thread, deletes
	 * all data of the profile. */
	@Override
	protected Void doInBackground(Void... param)
	{
		// The task always returns null; results of the deletes are not reported.
		return deleteProfileData();
	}

	/* Utility method to delete content by given URI */
	private void deleteByUri(String profileId, Uri destUri)
	{
		// A failure is ignored, so one table failing does not stop the deletes after it.
		try
		{
			this.activity.getContentResolver().delete(destUri,
				"profile_identifier ==?", new String[]{profileId});
		}
		catch (Exception e)
		{
			;
		}
	}


	/* Utility that deals with actual delete
	 * 
	 * Deleting data follows:
	 * 
	 * 1. Logs data table
	 * 2. Progress Goal table
	 * 3. Progress Vital tables
	 * 4. Progress Measurement tables
	 * 5. Progress Benchmark table
	 * 
	 * Note the special clause for the 0-profile - 
	 * this makes certain we're deleting the default entry.
	 */
	protected Void deleteProfileData(Void... param)
	{
		// By default, rows match on the identifier alone.
		String deleteZeroProfile = "";

		/* Do the logs data table - included is 0-profile */
		if (Integer.parseInt(profileId) == 0)
		{
			// For profile 0, logs rows with no identifier are deleted too. The selection becomes
			// "profile_identifier == ? OR profile_identifier IS NULL" with the argument "0". Only
			// the logs table gets this clause.
			deleteZeroProfile = " OR profile_identifier IS NULL";
		}

		// Each table is deleted in its own try, so the later tables are still cleared when an
		// earlier delete throws.
		try
		{
			this.activity.getContentResolver().delete(Database.logsUri,
					"profile_identifier == ?" + deleteZeroProfile, new String[]{profileId});
		}
		catch (Exception e)
		{
			;
		}

		/* Do the Progess Goal table */
		try
		{
			this.activity.getContentResolver().delete(Database.progressGoalUri,
				"profile_identifier ==?", new String[]{profileId});
		}
		catch (Exception e)
		{
			;
		}

		/* Do the progress Vital tables */
		this.deleteByUri(this.profileId, Database.progressVitalWeightUri);
		this.deleteByUri(this.profileId, Database.progressVitalBmiUri);
		this.deleteByUri(this.profileId, Database.progressVitalBodyfatUri);
		this.deleteByUri(this.profileId, Database.progressVitalPulseUri);
		this.deleteByUri(this.profileId, Database.progressVitalPressureUri);
		this.deleteByUri(this.profileId, Database.progressVitalGlucoseUri);

		/* Do the progress measurements */
		this.deleteByUri(this.profileId, Database.progressMeasurementNeckUri);
		this.deleteByUri(this.profileId, Database.progressMeasurementShouldersUri);
		this.deleteByUri(this.profileId, Database.progressMeasurementArmsUri);
		this.deleteByUri(this.profileId, Database.progressMeasurementForearmsUri);
		this.deleteByUri(this.profileId, Database.progressMeasurementChestUri);
		this.deleteByUri(this.profileId, Database.progressMeasurementWaistUri);
		this.deleteByUri(this.profileId, Database.progressMeasurementHipsUri);
		this.deleteByUri(this.profileId, Database.progressMeasurementThighsUri);
		this.deleteByUri(this.profileId, Database.progressMeasurementCalvesUri);

		/* Finally, wipe benchmark table clean */
		try
		{
			this.activity.getContentResolver().delete(Database.progressBenchmarkUri,
				"profile_identifier ==?", new String[]{profileId});
		}
		catch (Exception e)
		{
			;
		}

		/* Everything is done */
		return null;
	}
}
