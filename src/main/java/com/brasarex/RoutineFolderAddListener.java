/*
 * When clicked, builds a FolderSummary named folderName with the sequence 9 parsed from a string
 * and two further values of 1, and adds it to a newly created local list.
 */
package com.brasarex;

import android.content.DialogInterface;

import com.brasarex.routine.FolderSummary;

import java.util.ArrayList;

class RoutineFolderAddListener implements DialogInterface.OnClickListener {
	
	final BrasaRex brasaRex;
	
	RoutineFolderAddListener(BrasaRex brasaRex) {
		this.brasaRex = brasaRex;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		ArrayList<FolderSummary> routineFolders = new ArrayList<FolderSummary>();
		String folderSequences = "9";
		FolderSummary newFolder = new FolderSummary("folderName",
				Integer.parseInt(folderSequences), 1, 1);
		routineFolders.add(newFolder);
	}
	
}
