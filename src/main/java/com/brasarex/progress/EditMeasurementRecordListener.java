/*
 * Applies the result of the edit dialog for one row of a vital or body measurement table. The
 * table's graph type is matched against localized label resources to pick a content URI and a
 * value column, and the record with that id is then deleted or updated. The table is reloaded
 * afterwards. A graph type that matches none of the labels is handled as a custom record.
 */
package com.brasarex.progress;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.brasarex.Database;
import com.brasarex.R;
import com.brasarex.dialogs.DateValueListener;

/**
 * When a record from the vital or body measurement table is editted and saved
 */
class EditMeasurementRecordListener implements DateValueListener {
	
	/**
	 * Screen being edited: its graph type picks the target, its resolver applies the change and it
	 * is reloaded at the end.
	 */
	final ProgressTable table;
	
	EditMeasurementRecordListener(ProgressTable table) {
		this.table = table;
	}

	@Override
	public void onDateValue(boolean deleted, int recordId, String progressTableName, String extra, String value1, String date, String notes) {			
		// ignore incomplete records unless the record is being deleted
		if(!deleted && (value1 == null || date == null || notes == null))
			return;
		
		// Exactly one branch of the chain below sets both; tableName is the column that receives
		// value1, not a table name.
		Uri baseUri;
		String tableName;
		
		// save the table name and base uri for easy access
		String weightTableName = table.getString(R.string.progress_vital_weight);
		String pulseTableName = table.getString(R.string.progress_vital_pulse);
		String glucoseTableName = table.getString(R.string.progress_vital_glucose);
		String neckTableName = table.getString(R.string.progress_bodymes_neck);
		String shouldersTableName = table.getString(R.string.progress_bodymes_shoulders);
		String armsTableName = table.getString(R.string.progress_bodymes_arms);
		String forearmsTableName = table.getString(R.string.progress_bodymes_forearms);
		String chestTableName = table.getString(R.string.progress_bodymes_chest);
		String waistTableName = table.getString(R.string.progress_bodymes_waist);
		String hipsTableName = table.getString(R.string.progress_bodymes_hips);
		String thighsTableName = table.getString(R.string.progress_bodymes_thighs);
		String calvesTableName = table.getString(R.string.progress_bodymes_calves);
		// check the table and determine the value to edit
		if(table.graphType.equals(weightTableName)) {
			baseUri = Database.progressVitalWeightUri; tableName = "weight";
		} else if(table.graphType.equals(pulseTableName)) {
			baseUri = Database.progressVitalPulseUri; tableName = "pulse";
		} else if(table.graphType.equals(glucoseTableName)) {
			baseUri = Database.progressVitalGlucoseUri; tableName = "glucose";
		} else if(table.graphType.equals(neckTableName)) {
			baseUri = Database.progressMeasurementNeckUri; tableName = "neck";
		} else if(table.graphType.equals(shouldersTableName)) {
			baseUri = Database.progressMeasurementShouldersUri; tableName = "shoulders";
		} else if(table.graphType.equals(armsTableName)) {
			baseUri = Database.progressMeasurementArmsUri; tableName = "arms";
		} else if(table.graphType.equals(forearmsTableName)) {
			baseUri = Database.progressMeasurementForearmsUri; tableName = "forearms";
		} else if(table.graphType.equals(chestTableName)) {
			baseUri = Database.progressMeasurementChestUri; tableName = "chest";
		} else if(table.graphType.equals(waistTableName)) {
			baseUri = Database.progressMeasurementWaistUri; tableName = "waist";
		} else if(table.graphType.equals(hipsTableName)) {
			baseUri = Database.progressMeasurementHipsUri; tableName = "hips";
		} else if(table.graphType.equals(thighsTableName)) {
			baseUri = Database.progressMeasurementThighsUri; tableName = "thighs";
		} else if(table.graphType.equals(calvesTableName)) {
			baseUri = Database.progressMeasurementCalvesUri; tableName = "calves";
		} else {
			// Any unmatched graph type falls through to the custom records URI and its generic
			// value column.
			baseUri = Database.progressCustomRecordsUri; tableName = "value";			
		}		
		
		// A delete goes ahead even when value1, date or notes are null, because the early return
		// above applies only to saves.
		if(deleted) {
			// delete the record and refresh the table to reflect this
			Uri recordUri = ContentUris.withAppendedId(baseUri, recordId);
			table.getContentResolver().delete(recordUri, null, null);
		} else {
			// save values to update in the database
			Uri recordUri = ContentUris.withAppendedId(baseUri, recordId);
			ContentValues values = new ContentValues();
			// The value's column key depends on the table, while date and note use the same keys
			// for every table.
			values.put(tableName, value1);
			values.put("date", date);
			values.put("note", notes);
			table.getContentResolver().update(recordUri, values, null, null);
		}
		
		// refresh the table with this change
		table.loadTable();
	}

}
