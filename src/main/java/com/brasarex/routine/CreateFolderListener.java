/*
 * Creates a routine folder from the name typed in a dialog and then reloads the folder list on
 * RoutineFolders. Empty names are ignored, and names already in use are refused with a toast. The
 * new folder's identifier is one more than the largest existing identifier, and never below 101.
 */
package com.brasarex.routine;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

@SuppressWarnings("deprecation")
/***********************************************************
 * Create Folder Submit button was pressed. Create the new
 * folder, with an identifier not already in use. If a 
 * folder with the given name already exists, warn the user
 * and do nothing.
 ***********************************************************/
class CreateFolderListener implements android.content.DialogInterface.OnClickListener {
	private final EditText nameInput;
	final RoutineFolders folders;
	
	CreateFolderListener(RoutineFolders folders, EditText nameInput) {
		this.folders = folders;
		this.nameInput = nameInput;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		String folderName = nameInput.getText().toString();
		// An empty name returns without any feedback.
		if(folderName==null || folderName.equals("")) return;
		Cursor c = folders.managedQuery(Database.routineFoldersUri, 
				new String[]{ "name" },
				"name == ?", 
				new String[]{ folderName }, 
				null);
		if(c!=null && c.moveToFirst()) {
			GymUtils.showToast(folders, folders.getString(R.string.rtn_folder_new_exists));
			return;
		}
		
		// 101 is the lowest folder identifier and the value used when no folders exist yet.
		Integer myIdentifier = 101;
		Cursor query = folders.managedQuery(Database.routineFoldersUri, 
				new String[]{ "identifier" }, 
				null, null, 
				"identifier ASC");
		// Sorting ascending and moving to the last row reads the largest identifier; largest 105
		// gives 106, while largest 40 gives 41, which is raised to 101.
		if(query!=null && query.moveToLast()) {
			myIdentifier = query.getInt(query.getColumnIndex("identifier"));
			myIdentifier++;
			if(myIdentifier<101) myIdentifier=101;
		}
		ContentValues cv = new ContentValues();
		cv.put("identifier", myIdentifier);
		cv.put("name", folderName);
		folders.getContentResolver().insert(Database.routineFoldersUri, cv);
		// Reloading makes the new folder appear in the list.
		folders.loadFolders();
	}
}
