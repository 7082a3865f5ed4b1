/*
 * Saves the option tapped in a criteria dialog as the criteria of one benchmark record, found by
 * its id under the benchmark URI. It then refreshes the activity's benchmarks and cancels the
 * dialog.
 */
package com.brasarex.progress;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;

import com.brasarex.Database;

class CriteriaSelectListener implements DialogInterface.OnClickListener {

	final Progress activity;

	private final Integer recordId;
	private final String[] criteriaOptions;
	
	CriteriaSelectListener(Progress activity, Integer recordId, String[] criteriaOptions) {
		this.activity = activity;
		this.recordId = recordId;
		this.criteriaOptions = criteriaOptions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		    
	    Uri benchmarkUri = ContentUris.withAppendedId(Database.progressBenchmarkUri, recordId);
	    ContentValues values = new ContentValues();
	    // The value saved is the options entry at the tapped index, so the array order must match
	    // the order in the dialog.
	    values.put("criteria", criteriaOptions[which]);
	    activity.getContentResolver().update(benchmarkUri, values, null, null);
	    
	    // The refresh runs after the update so the benchmark list shows the new criteria.
	    activity.loadBenchmarks();
	    dialog.cancel();		
	}

}
