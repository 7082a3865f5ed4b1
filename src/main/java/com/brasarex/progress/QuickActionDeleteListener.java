/*
 * Click handler on a quick action popup that shows metric information for the popup's item and
 * then dismisses the popup.
 */
package com.brasarex.progress;

import android.view.View;

import com.brasarex.widget.quickaction.QuickActionPopup;

class QuickActionDeleteListener implements View.OnClickListener {

	final Progress activity;

	private final QuickActionPopup quickActionItem;
	
	QuickActionDeleteListener(Progress activity, QuickActionPopup quickActionItem) {
		this.activity = activity;
		this.quickActionItem = quickActionItem;
	}

	@Override
	public void onClick(View v) {					
		// The first text is parsed as an integer; non-numeric text throws before the dismiss runs.
		activity.showMetricInfo(Integer.parseInt(quickActionItem.getTextFirst()), quickActionItem.getTextSecond());
		quickActionItem.dismiss();	
	}
	
}
