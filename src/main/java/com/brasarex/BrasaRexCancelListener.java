/*
 * Dialog button listener whose click handler does nothing on purpose; it only stores the BrasaRex
 * activity it was given.
 */
package com.brasarex;

import android.content.DialogInterface;

class BrasaRexCancelListener implements DialogInterface.OnClickListener {
	
	final BrasaRex brasaRex;

	BrasaRexCancelListener(BrasaRex brasaRex) {
		this.brasaRex = brasaRex;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		/* user clicked cancel */
		// no action required
	}	


}
