/*
 * Checks the installed image version and, when it is below 6 and the upgrade prompt has not been
 * turned off, asks BrasaRex to show the update dialog.
 */
package com.brasarex;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

class ImageUpgradeCheckRunnable implements Runnable {
	
	final BrasaRex brasaRex;
	
	ImageUpgradeCheckRunnable(BrasaRex brasaRex) {
		this.brasaRex = brasaRex;
	}

	@Override
	/* image installs/upgrades */
	public void run() {
        				Cursor profile = null;
        				// Reads row 1 of the installed image version data; a failed query leaves
        				// profile null and nothing is shown.
        				try {
        					Uri installedImageVerProfileUri =
        						ContentUris.withAppendedId(Database.imageVerInstalledUri, 1);
        					profile = brasaRex.managedQuery(installedImageVerProfileUri, null, null, null, null);
        				} catch (Exception e) {
        				}
        				if ((profile != null) && (profile.moveToFirst())) {
        					int iInstalledImageVer =
        						profile.getInt(profile.getColumnIndex("iv_image_ver"));
        					// For example, version 5 goes on to check the preference, while
        					// version 6 or higher ends here.
        					if (iInstalledImageVer < 6) {
        						String strPromptForImagesUpgrade =
        							GymUtils.getPreferenceString(brasaRex.getBaseContext(),"status_images_upgrade_prompt");
        						// A missing preference counts as yes, so the prompt keeps showing
        						// until it is set to something else, such as "no".
        						if ((strPromptForImagesUpgrade == null) || (strPromptForImagesUpgrade.equals("yes"))) {
        							// ask if we should install images
        							brasaRex.showUpdateDialog();
        							
        						}
        					}
        				}
            	
	}

}
