package com.brasarex.progress;

import android.content.ContentValues;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.dialogs.ResultListener;

/**
 * When adding a new blood pressure record via a dialog
 */
class SaveVitalRecordListener implements ResultListener {

	final Progress activity;

	SaveVitalRecordListener(Progress activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(boolean deleted, int recordId, String systolic, String diastolic, String date, String notes) {
    	// Any null field aborts with the same-record toast; deleted and recordId are ignored when
    	// adding.
    	if(systolic == null || diastolic == null || date == null || notes == null) {
    		GymUtils.showToast(activity, activity.getString(R.string.progress_err_same_record));
    		return;
    	}
		
		// add a new progress record to the table
		ContentValues values = new ContentValues();
		// profileId is parsed as an int, so a non-numeric id throws before the insert.
		values.put("profile_identifier", Integer.parseInt(activity.profileId));
		values.put("date", date);
		values.put("time", GymUtils.getCurrentTimeSeconds());
		values.put("note", notes);
		values.put("systolic", systolic);
		values.put("diastolic", diastolic);
		
		// save the record into the database, telling the user of any constraint errors
		try {
			// Any exception from the insert also skips both row refreshes.
			activity.getContentResolver().insert(Database.progressVitalPressureUri, values);
			
			// refresh the blood pressure rows
			activity.refreshSystolicRow();
			activity.refreshDiastolicRow();
		} catch(Exception e) {
			GymUtils.showToast(activity, activity.getString(R.string.progress_err_same_record));
		}
	}

}
