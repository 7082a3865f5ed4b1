/*
 * Deletes a routine folder after the user confirms. When the given routine count is positive, it
 * first deletes every routine whose custom column holds the folder identifier, together with those
 * routines' exercises, matching both by title_routine. The folder row is then deleted by
 * identifier and name, and the list is reloaded.
 */
package com.brasarex.routine;

import android.content.DialogInterface;
import android.database.Cursor;

import com.brasarex.Database;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
class DeleteFolderListener implements DialogInterface.OnClickListener {
	/**
	 * routineCount only decides whether routines are searched for; the routines actually deleted
	 * are the ones the query finds.
	 */
	private final Integer folderId, routineCount;
	private final String folderName;
	final RoutineFolders folders;
	
	DeleteFolderListener(RoutineFolders folders, Integer routineCount, Integer folderId, String folderName) {
		this.folders = folders;
		this.routineCount = routineCount;
		this.folderId = folderId;
		this.folderName = folderName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		if(routineCount>0) {
			List<String> routineNames = new ArrayList<String>();
			// The folder id is compared as text against the routine's custom column.
			Cursor c = folders.managedQuery(Database.routinesUri, null, "custom == ?", new String[] { Integer.toString(folderId) }, null);
			if (c!=null && c.moveToFirst()) {
				while(!c.isAfterLast()) {
					String title = c.getString(c.getColumnIndex("title_routine"));
					routineNames.add(title);
					c.moveToNext();
				}
			}
			// For each routine, its exercises are deleted before the routine row itself.
			for(int i=0; i<routineNames.size(); i++) {
				folders.getContentResolver().delete(Database.routineExercisesUri, "title_routine == ?",
						new String[] { routineNames.get(i) });
				folders.getContentResolver().delete(Database.routinesUri, "title_routine == ?",
						new String[] { routineNames.get(i) });
			}
		}
		// The folder row must match both identifier and name before it is removed. loadFolders
		// then rebuilds the list.
		folders.getContentResolver().delete(Database.routineFoldersUri, "identifier == ? AND name == ?",
				new String[] { Integer.toString(folderId), folderName });
		folders.loadFolders();
	}
}
