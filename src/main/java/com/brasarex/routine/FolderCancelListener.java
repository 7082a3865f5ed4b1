/*
 * Cancel handler for the folder rename dialog in RoutineFolders; its empty onClick lets the dialog
 * close without renaming anything.
 */
package com.brasarex.routine;

import android.content.DialogInterface;

class FolderCancelListener implements DialogInterface.OnClickListener {
	final RoutineFolders activity;
	
	FolderCancelListener(RoutineFolders activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
