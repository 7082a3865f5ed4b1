/*
 * Handles a choice from a folder's action list. The chosen label is compared with the localized
 * delete and edit strings, and the owner's matching dialog is opened using folder details captured
 * at construction.
 */
package com.brasarex.routine;

import android.content.DialogInterface;

import com.brasarex.R;

class FolderActionListener implements DialogInterface.OnClickListener {
    final RoutineFolders owner;

    private final CharSequence[] actions;
    private final Integer folderId;
    private final Integer position;
    private final String folderName;
    private final Integer editId;

    FolderActionListener(RoutineFolders routineFoldersActivity, CharSequence[] a, Integer fi, Integer p, String fn, Integer ei) {
        owner = routineFoldersActivity;
        actions = a;
        folderId = fi;
        position = p;
        folderName = fn;
        editId = ei;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Matching is by displayed text, so the actions array must hold exactly those resource
        // strings; any other label does nothing.
        String action = actions[item].toString();
        if (action.equals(owner.getString(R.string.routine_folder_action_delete))) {
            owner.showDeleteFolderDialog(folderId, position, folderName);
        } else if (action.equals(owner.getString(R.string.routine_folder_action_edit))) {
            owner.showEditFolderDialog(editId, folderName);
        }
    }
}
