/*
 * Handles a click in a list dialog of progress benchmarks: the clicked position selects a record
 * id from ids and a label from labels, so the two lists must be parallel and in the dialog's item
 * order. The record is deleted through the content resolver first, then the Progress screen
 * removes the row with that label.
 */
package com.brasarex.progress;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;

import com.brasarex.Database;

import java.util.ArrayList;

class ProgressDeleteListener implements DialogInterface.OnClickListener {

	final Progress board;
	private final ArrayList ids;
	private final ArrayList labels;
	
    ProgressDeleteListener(Progress board, ArrayList ids, ArrayList labels) {
    	this.board = board;
    	this.ids = ids;
    	this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    	// ids must hold Integer objects; any other element type makes this cast throw.
    	Integer id = (Integer) ids.get(which);
		Uri deleteUri = ContentUris.withAppendedId(Database.progressBenchmarkUri, id.intValue());
	    board.getContentResolver().delete(deleteUri, null, null);
	
	    String label = (String) labels.get(which);
	    board.removeBenchmarkRow(label);
    
    }

}
