/*
 * Handles the cancel button of the equipment delete prompt; it does nothing, so the equipment
 * stays untouched.
 */
package com.brasarex.managers;

import android.content.DialogInterface;

class EquipmentDeleteCancelListener implements
		DialogInterface.OnClickListener {
	final EquipmentItemClickListener owner;

	EquipmentDeleteCancelListener(EquipmentItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
