/*
 * Saves a new record entered in the add dialog, using the id of the dialog's button to decide
 * where it goes. Custom vital and body measurement entries go to the shared custom records store,
 * keyed by progress table name. Each built-in measurement maps to its own URI and column. After a
 * successful insert, the rows whose values depend on the new record are refreshed. Date, time and
 * note are filled in once, up front, and every path shares them.
 */
package com.brasarex.progress;

import android.content.ContentValues;
import android.net.Uri;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.dialogs.DateValueListener;

/**
 * When adding a new record to either vital or body measurement table via a pop up
 */
class SaveMeasurementRecordListener implements DateValueListener {

	final Progress activity;

	SaveMeasurementRecordListener(Progress activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateValue(boolean deleted, int dialogType, String progressTableName, String extra, String value1, String date, String notes) {			
    	// values shared by every new record
    	ContentValues values = new ContentValues();
		values.put("date", date);
		// The time is the current time in seconds at the moment of saving, not a value taken from
		// the dialog.
		values.put("time", GymUtils.getCurrentTimeSeconds());
		values.put("note", notes);
		
		// first handle the custom vitals and custom body measurements dialogs
		if(dialogType == R.id.btn_progress_custom_vital || dialogType == R.id.btn_progress_custom_bodymes) {
			// save the record into the database
			if(value1 == null && date == null)
				return;	
			// Custom records are told apart by progress_fk holding the table name, and their
			// number goes in the generic value column.
			values.put("progress_fk", progressTableName);
			values.put("value", value1);
			activity.getContentResolver().insert(Database.progressCustomRecordsUri, values);
			
			// then update the table appropriately
			if(dialogType == R.id.btn_progress_custom_vital)
				activity.loadCustomRows("vital");
			else 
				activity.loadCustomRows("body_measurement");				
			// Returning here keeps custom dialogs out of the built-in switch below.
			return;
		}
		
		// next parse the built in vitals and measurements
		Uri progressTableUri;
		String progressTableField;
		// The button id chooses both the URI and the column. For example, the diastolic button
		// targets the blood pressure URI with the diastolic column, the same URI the systolic
		// button uses.
		switch(dialogType) {
			// for the vitals
			case R.id.btn_progress_weight: progressTableUri = Database.progressVitalWeightUri; progressTableField = "weight"; break;
			case R.id.btn_progress_pulse: progressTableUri = Database.progressVitalPulseUri; progressTableField = "pulse"; break;
			case R.id.btn_progress_systolic: progressTableUri = Database.progressVitalPressureUri; progressTableField = "systolic"; break;
			case R.id.btn_progress_diastolic: progressTableUri = Database.progressVitalPressureUri; progressTableField = "diastolic"; break;
			case R.id.btn_progress_glucose: progressTableUri = Database.progressVitalGlucoseUri; progressTableField = "glucose"; break;
			// for the body measurements
			case R.id.btn_progress_neck: progressTableUri = Database.progressMeasurementNeckUri; progressTableField = "neck"; break;
			case R.id.btn_progress_shoulders: progressTableUri = Database.progressMeasurementShouldersUri; progressTableField = "shoulders"; break;
			case R.id.btn_progress_arms: progressTableUri = Database.progressMeasurementArmsUri; progressTableField = "arms"; break;
			case R.id.btn_progress_forearms: progressTableUri = Database.progressMeasurementForearmsUri; progressTableField = "forearms"; break;
			case R.id.btn_progress_chest: progressTableUri = Database.progressMeasurementChestUri; progressTableField = "chest"; break;
			case R.id.btn_progress_waist: progressTableUri = Database.progressMeasurementWaistUri; progressTableField = "waist"; break;
			case R.id.btn_progress_hips: progressTableUri = Database.progressMeasurementHipsUri; progressTableField = "hips"; break;
			case R.id.btn_progress_thighs: progressTableUri = Database.progressMeasurementThighsUri; progressTableField = "thighs"; break;
			case R.id.btn_progress_calves: progressTableUri = Database.progressMeasurementCalvesUri; progressTableField = "calves"; break;
			// any other dialog is ignored
			default: return;			
		}
		
    	// As for custom records, nothing is saved only when value and date are both null; one of
    	// them null alone still reaches the insert.
    	if(value1 == null && date == null) {
    		GymUtils.showToast(activity, activity.getString(R.string.progress_err_same_record));
    		return;
    	}
		
		// save the record into the database, stopping on any constraint errors
		values.put("profile_identifier", Integer.parseInt(activity.profileId));
		// value1 goes into the column chosen by the switch, so the waist button writes it to
		// waist. The profileId parse just above runs outside the try, so a non-numeric profileId
		// throws to the caller.
		values.put(progressTableField, value1);
		// Only the insert is guarded: any exception from it shows the same-record toast and skips
		// the row refresh.
		try {
			activity.getContentResolver().insert(progressTableUri, values);
		} catch(Exception e) {
			GymUtils.showToast(activity, activity.getString(R.string.progress_err_same_record));
			return;
		}
		
		// refresh the affected rows
		switch(dialogType) {
			// for the vitals
			case R.id.btn_progress_weight: activity.refreshWeightRow(); activity.refreshBmiRow(); activity.refreshBodyFatRow(); break;
			case R.id.btn_progress_pulse: activity.refreshPulseRow(); break;
			case R.id.btn_progress_systolic: activity.refreshSystolicRow(); break; 
			case R.id.btn_progress_diastolic: activity.refreshDiastolicRow(); break;
			case R.id.btn_progress_glucose: activity.refreshGlucoseRow(); break;
			// for the body measurements
			case R.id.btn_progress_neck: activity.refreshBodymesRow(activity.getString(R.string.progress_bodymes_neck)); activity.refreshBodyFatRow(); break; 
			case R.id.btn_progress_shoulders: activity.refreshBodymesRow(activity.getString(R.string.progress_bodymes_shoulders)); break;
			case R.id.btn_progress_arms: activity.refreshBodymesRow(activity.getString(R.string.progress_bodymes_arms)); break;
			case R.id.btn_progress_forearms: activity.refreshBodymesRow(activity.getString(R.string.progress_bodymes_forearms)); break;
			case R.id.btn_progress_chest: activity.refreshBodymesRow(activity.getString(R.string.progress_bodymes_chest)); break;
			case R.id.btn_progress_waist: activity.refreshBodymesRow(activity.getString(R.string.progress_bodymes_waist)); activity.refreshBodyFatRow(); break; 
			case R.id.btn_progress_hips: activity.refreshBodymesRow(activity.getString(R.string.progress_bodymes_hips)); activity.refreshBodyFatRow(); break; 
			case R.id.btn_progress_thighs: activity.refreshBodymesRow(activity.getString(R.string.progress_bodymes_thighs)); break;
			case R.id.btn_progress_calves: activity.refreshBodymesRow(activity.getString(R.string.progress_bodymes_calves)); break; 
			// Never reached in practice, since the first switch has already returned for every
			// unlisted id.
			default: break;
		}
	}

}
