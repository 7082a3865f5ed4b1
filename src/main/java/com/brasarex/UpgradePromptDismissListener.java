package com.brasarex;

import android.content.DialogInterface;
import android.widget.CheckBox;

class UpgradePromptDismissListener implements DialogInterface.OnClickListener {

	final BrasaRex brasaRex;
	private final CheckBox chkDefault;

	UpgradePromptDismissListener(final BrasaRex brasaRex, final CheckBox chkDefault) {
		this.brasaRex = brasaRex;
		this.chkDefault = chkDefault;
	}

	public void onClick(final DialogInterface dialog, int which) {
		// should check to see if no was checked again; if so save
		if (chkDefault.isChecked()) {
			GymUtils.setPreferenceString(brasaRex.getBaseContext(),
					"status_images_upgrade_prompt", "no");
		}
	}
}
