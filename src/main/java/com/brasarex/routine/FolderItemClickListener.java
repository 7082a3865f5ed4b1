/*
 * On a folder tap, puts the clicked FolderSummary's identifier and name into a bundle and starts
 * RoutineList for a result. The result comes back to the owner tagged with request code 251.
 */
package com.brasarex.routine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

// RoutineFolders click listeners
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final RoutineFolders owner;

    FolderItemClickListener(RoutineFolders routineFoldersActivity) {
        owner = routineFoldersActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FolderSummary keyValue = (FolderSummary) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putInt("identifier", keyValue.identifier);
        bundle.putString("name", keyValue.name);

        // open RoutineList to display the routines associated with the folder
        Intent routineListIntent = new Intent(owner, RoutineList.class);
        routineListIntent.putExtras(bundle);
        owner.startActivityForResult(routineListIntent, 251);
    }
}
