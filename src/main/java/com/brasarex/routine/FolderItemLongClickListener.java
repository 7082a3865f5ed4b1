/*
 * On a long press, passes the folder's id, identifier, routine count and name to the owner's
 * showFolderActions. Returning true consumes the press, so no regular item click follows.
 */
package com.brasarex.routine;

import android.view.View;
import android.widget.AdapterView;

class FolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RoutineFolders owner;

    FolderItemLongClickListener(RoutineFolders routineFoldersActivity) {
        owner = routineFoldersActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FolderSummary keyValue = (FolderSummary) parent.getItemAtPosition(position);
        owner.showFolderActions(keyValue.id, keyValue.identifier, keyValue.routineCount, keyValue.name);
        return true;
    }
}
