/*
 * Click handler on a quick action popup that opens the goal dialog for the popup's item and then
 * dismisses the popup.
 */
package com.brasarex.progress;

import android.view.View;

import com.brasarex.widget.quickaction.QuickActionPopup;

class QuickActionAddListener implements View.OnClickListener {
	
	final Progress activity;

	private final QuickActionPopup quickActionItem;
	
	QuickActionAddListener(Progress activity, QuickActionPopup quickActionItem) {
		this.activity = activity;
		this.quickActionItem = quickActionItem;
	}

	@Override
	public void onClick(View v) {
		// The first text must parse as an integer; otherwise this throws and the popup is not
		// dismissed.
		activity.showGoalDialog(Integer.parseInt(quickActionItem.getTextFirst()), quickActionItem.getTextSecond());
		quickActionItem.dismiss();	
	}
	
}
