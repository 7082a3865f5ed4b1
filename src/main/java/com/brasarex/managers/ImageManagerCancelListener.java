/*
 * Cancel handler for the image manager's confirmation dialog; it does nothing, so no deletion task
 * starts.
 */
package com.brasarex.managers;

import android.content.DialogInterface;

class ImageManagerCancelListener implements DialogInterface.OnClickListener {

	/* package */ final ImageManager manager;

	ImageManagerCancelListener(ImageManager imageManager) {
		this.manager = imageManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
