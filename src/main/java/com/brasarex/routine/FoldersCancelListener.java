/*
 * Dialog button handler for the folders screen that does nothing, so the button only closes the
 * dialog.
 */
package com.brasarex.routine;

import android.content.DialogInterface;

@SuppressWarnings("deprecation")
class FoldersCancelListener implements android.content.DialogInterface.OnClickListener {
	final RoutineFolders folders;
	
	FoldersCancelListener(RoutineFolders folders) {
		this.folders = folders;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
