/*
 * Renames a folder using the text entered in a dialog. The new name is accepted only if it is
 * non-empty and differs from the original. A lookup for an existing folder with that name blocks
 * duplicates with a toast. Otherwise the folder row with the given id is updated and the owner
 * reloads its list.
 */
package com.brasarex.routine;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

class FolderRenameListener implements DialogInterface.OnClickListener {
    final RoutineFolders owner;

    private final EditText nameField;
    private final String originalName;
    private final Integer folderId;

    FolderRenameListener(RoutineFolders routineFoldersActivity, EditText text, String n, Integer fi) {
        owner = routineFoldersActivity;
        nameField = text;
        originalName = n;
        folderId = fi;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        String newName = nameField.getText().toString();
        // An unchanged or blank name closes the dialog silently without any query or toast.
        boolean valid = (newName != null && !newName.equals("") && !newName.equals(originalName));
        if (valid) {
            // check if a folder already exists
            Cursor routineFolderCursor = owner.managedQuery(Database.routineFoldersUri, new String[]{"name"}, "name == ?", new String[]{newName}, null);
            if (routineFolderCursor != null && routineFolderCursor.moveToFirst()) {
                GymUtils.showToast(owner, owner.getString(R.string.rtn_folder_new_exists));
            } else {
                // rename folder
                Uri itemUri = ContentUris.withAppendedId(Database.routineFoldersUri, folderId);
                ContentValues ratings = new ContentValues();
                ratings.put("name", newName);
                owner.getContentResolver().update(itemUri, ratings, null, null);

                // refresh list
                owner.loadFolders();
            }
        }
    }
}
