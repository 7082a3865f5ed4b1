/*
 * Runnable that, when run, sets three fixed values (60, 75, 85) on the given CustomProgressBar;
 * the Help reference is only stored.
 */
package com.brasarex;

import com.brasarex.view.CustomProgressBar;

class HelpProgressRunnable implements Runnable {
	final Help help;
	private final CustomProgressBar progress;
	
	HelpProgressRunnable(Help help, CustomProgressBar progress) {
		this.help = help;
		this.progress = progress;
	}

	@Override
	public void run() {
		(progress).setValues(60.0, 75.0, 85.0);
	}

}
