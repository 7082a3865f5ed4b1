/*
 * Deletes one row on a background thread. args[0] is the base content uri string and args[1] the
 * numeric row id, which is appended to form the item uri. The result is always true, and no
 * onPostExecute is defined, so nothing runs on the UI thread afterward.
 */
package com.brasarex.routine;

import android.content.ContentUris;
import android.net.Uri;
import android.os.AsyncTask;

class DeleteRowTask extends AsyncTask<String, String, Boolean> {
    final RoutineDisplayDSLVv2 owner;

    DeleteRowTask(RoutineDisplayDSLVv2 activityContext) {
        owner = activityContext;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        return this.deleteRow(args);
    }

    protected Boolean deleteRow(String... args) {
        Uri itemUri = Uri.parse(args[0]);
        int itemId = Integer.parseInt(args[1]);
        itemUri = ContentUris.withAppendedId(itemUri, itemId);
        owner.getContentResolver().delete(itemUri, null, null);
        return true;
    }
}
