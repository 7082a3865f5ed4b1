/*
 * Dialog button listener for the HumanBody screen whose click handler does nothing; it only keeps
 * the HumanBody it was given.
 */
package com.brasarex;

import android.content.DialogInterface;

class HumanBodyCancelListener implements DialogInterface.OnClickListener {
	
	final HumanBody humanBody;
	
	HumanBodyCancelListener(HumanBody humanBody) {
		this.humanBody = humanBody;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		// nothing to do
	}

}
