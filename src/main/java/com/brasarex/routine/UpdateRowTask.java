/*
 * Updates one column of one row on a background thread. The arguments are, in order, the base uri
 * string, the numeric row id, the column name and the new value. The id is appended to the uri and
 * a single-value update is sent through the owner's content resolver. The result is always true,
 * and there is no UI-thread callback.
 */
package com.brasarex.routine;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

class UpdateRowTask extends AsyncTask<String, String, Boolean> {
    final RoutineDisplayDSLVv2 owner;

    UpdateRowTask(RoutineDisplayDSLVv2 activityContext) {
        owner = activityContext;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        return this.updateRow(args);
    }

    protected Boolean updateRow(String... args) {
        Uri itemUri = Uri.parse(args[0]);
        int itemId = Integer.parseInt(args[1]);
        String field = args[2];
        String replacement = args[3];

        itemUri = ContentUris.withAppendedId(itemUri, itemId);
        ContentValues values = new ContentValues();
        // The new value is stored as a string, whatever the column's type.
        values.put(field, replacement);
        owner.getContentResolver().update(itemUri, values, null, null);

        return true;
    }
}
