package com.brasarex;

import android.content.DialogInterface;
import android.widget.CheckBox;

class DownloadPromptDismissListener implements DialogInterface.OnClickListener {

	final BrasaRex brasaRex;
	private final CheckBox chkDefault;

	DownloadPromptDismissListener(BrasaRex brasaRex, CheckBox chkDefault) {
		this.brasaRex = brasaRex;
		this.chkDefault = chkDefault;
	}

	public void onClick(final DialogInterface dialog, int which) {
		// should check to see if no was checked again; if so save
		if (chkDefault.isChecked()) {
			GymUtils.setPreferenceString(brasaRex.getBaseContext(),
					"status_images_download_prompt", "no");
		}
	}
}
