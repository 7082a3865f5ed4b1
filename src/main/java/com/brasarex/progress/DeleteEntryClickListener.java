/*
 * Deletes one custom metric row by id when its dialog button is clicked, then reloads the custom
 * rows of the given type so the deleted row disappears.
 */
package com.brasarex.progress;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;

import com.brasarex.Database;

class DeleteEntryClickListener implements DialogInterface.OnClickListener {
    
    final Progress progress;
    
    private final Integer rowId;
    private final String metricType;
    
    DeleteEntryClickListener(Progress progress, Integer rowId, String metricType) {
        super();
        this.progress = progress;
        this.rowId = rowId;
        this.metricType = metricType;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // rowId is unboxed to a long for the URI, so it must not be null, or unboxing throws.
        Uri deleteUri = ContentUris.withAppendedId(Database.progressCustomUri, rowId);
        progress.getContentResolver().delete(deleteUri, null, null);
        progress.loadCustomRows(metricType);
    }
    
}
