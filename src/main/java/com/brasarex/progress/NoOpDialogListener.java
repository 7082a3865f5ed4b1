/*
 * Click handler with an empty body, for dialog buttons whose tap needs no action of its own.
 */
package com.brasarex.progress;

import android.content.DialogInterface;

/**
 * Dialog listener that does nothing
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {

	final Progress activity;
	
	NoOpDialogListener(Progress activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {		
	}
	
}
