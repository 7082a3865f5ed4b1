/*
 * Click handler on a quick action popup that opens the exercise display for the item named by its
 * second text, then dismisses the popup.
 */
package com.brasarex.progress;

import android.view.View;

import com.brasarex.widget.quickaction.QuickActionPopup;

class QuickActionRemoveListener implements View.OnClickListener {

	final Progress activity;

	private final QuickActionPopup quickActionItem;
	
	QuickActionRemoveListener(Progress activity, QuickActionPopup quickActionItem) {
		this.activity = activity;
		this.quickActionItem = quickActionItem;
	}

	@Override
	public void onClick(View v) {			
		activity.openExerciseDisplay(quickActionItem.getTextSecond());
		quickActionItem.dismiss();
	}
	
}
