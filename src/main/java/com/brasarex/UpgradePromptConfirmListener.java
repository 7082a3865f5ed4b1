package com.brasarex;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

class UpgradePromptConfirmListener implements DialogInterface.OnClickListener {

	final BrasaRex brasaRex;
	private final CheckBox chkDefault;

	UpgradePromptConfirmListener(BrasaRex brasaRex, CheckBox chkDefault) {
		this.brasaRex = brasaRex;
		this.chkDefault = chkDefault;
	}

	public void onClick(DialogInterface dialog, int which) {
		/* user clicked OK */
		/*
		 * we set the preference based on DON'T ASK AGAIN or display every time
		 */
		if (chkDefault.isChecked()) {
			GymUtils.setPreferenceString(brasaRex.getBaseContext(),
					"status_images_upgrade_prompt", "no");
		}
		// start the download service
		try {
			GymUtils.showToast(brasaRex.getBaseContext(),  brasaRex.getString(R.string.images_background_dl));
			Intent serviceStart = new Intent(brasaRex, DownloadService.class);
			brasaRex.startService(serviceStart);
		} catch (Exception x) {
			GymUtils.logDebug("Brasarex", "ui creation problem " + x.toString());
		}
	}

}
