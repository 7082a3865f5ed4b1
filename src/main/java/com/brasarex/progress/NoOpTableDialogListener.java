/*
 * Click handler with an empty body, for dialogs on the table screen where a tap needs no action.
 */
package com.brasarex.progress;

import android.content.DialogInterface;

class NoOpTableDialogListener implements DialogInterface.OnClickListener {
	
	final ProgressTable table;
	
	NoOpTableDialogListener(ProgressTable table) {
		this.table = table;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
