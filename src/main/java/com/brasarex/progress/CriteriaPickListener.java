/*
 * Handles a tap in a criteria list dialog: it writes the chosen option into the criteria column of
 * one benchmark record, then reloads the activity's benchmarks and closes the dialog.
 */
package com.brasarex.progress;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;

import com.brasarex.Database;

class CriteriaPickListener implements DialogInterface.OnClickListener {

	final Progress activity;

	private final Integer recordId;
	private final String[] criteriaOptions;
	
	CriteriaPickListener(Progress activity, Integer recordId, String[] criteriaOptions) {
		this.activity = activity;
		this.recordId = recordId;
		this.criteriaOptions = criteriaOptions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		    
	    Uri benchmarkUri = ContentUris.withAppendedId(Database.progressBenchmarkUri, recordId);
		ContentValues values = new ContentValues();
	    // The tapped position indexes straight into the options array, so the dialog must list the
	    // same options in the same order.
	    values.put("criteria", criteriaOptions[which]);
	    activity.getContentResolver().update(benchmarkUri, values, null, null);
	    
	    // The reload follows the update so that the benchmark list shows the newly saved criteria.
	    activity.loadBenchmarks();
	    dialog.cancel();		
	}

}
