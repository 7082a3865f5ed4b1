package com.brasarex.progress;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.brasarex.Database;
import com.brasarex.dialogs.ResultListener;

/**
 * When a blood pressure record is editted and saved
 */
class EditVitalRecordListener implements ResultListener {
	
	final ProgressTable table;
	
	EditVitalRecordListener(ProgressTable table) {
		this.table = table;
	}

	@Override
	public void onResult(boolean deleted, int recordId, String systolic, String diastolic, String date, String notes) {			
		// ignore incomplete records unless the record is being deleted
		if(!deleted && (systolic == null || diastolic == null || date == null || notes == null))
			return;
		
		// Deletion needs only recordId. An edit with any null field returned above without
		// touching the database or reloading.
		if(deleted) {
			// delete the record and refresh the table to reflect this
			Uri recordUri = ContentUris.withAppendedId(Database.progressVitalPressureUri, recordId);
			table.getContentResolver().delete(recordUri, null, null);
		} else {
			// save values to update in the database
			Uri recordUri = ContentUris.withAppendedId(Database.progressVitalPressureUri, recordId);
			ContentValues values = new ContentValues();
			// All four fields are overwritten; the time column keeps its old value.
			values.put("systolic", systolic);
			values.put("diastolic", diastolic);
			values.put("date", date);
			values.put("note", notes);
			table.getContentResolver().update(recordUri, values, null, null);
		}
		
		// refresh the table with this change
		table.loadTable();
	}

}
