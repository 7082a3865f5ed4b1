/*
 * Click handler on a quick action popup that opens a criteria dialog for the item named by its
 * second text. Its third text chooses between the cardio and weight dialogs, and the popup is
 * dismissed afterwards.
 */
package com.brasarex.progress;

import android.view.View;

import com.brasarex.R;
import com.brasarex.widget.quickaction.QuickActionPopup;

class QuickActionCategoryListener implements View.OnClickListener {

	final Progress activity;

	private final QuickActionPopup quickActionItem;
	
	QuickActionCategoryListener(Progress activity, QuickActionPopup quickActionItem) {
		this.activity = activity;
		this.quickActionItem = quickActionItem;
	}

	@Override
	public void onClick(View v) {					
		// cardio exercises have their own criteria dialog
		if(quickActionItem.getTextThird().equals(activity.getString(R.string.muscle_cardio))) {
			activity.showCardioCriteriaDialog(quickActionItem.getTextSecond());
		} else {
			activity.showWeightCriteriaDialog(quickActionItem.getTextSecond());
		}
		quickActionItem.dismiss();
	}
	
}
