/*
 * Confirm handler for the image manager dialog: it creates a deletion task, stores it on the
 * manager and runs it with no arguments.
 */
package com.brasarex.managers;

import android.content.DialogInterface;

class ImageManagerConfirmListener implements DialogInterface.OnClickListener {

	/* package */ final ImageManager manager;

	ImageManagerConfirmListener(ImageManager imageManager) {
		this.manager = imageManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		manager.deletionTask = new ImageDeletionTask(manager);
		manager.deletionTask.execute(new String[0]);
	}
}
