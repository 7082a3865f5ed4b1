/*
 * Popup item that asks Progress to show the new metric dialog for the button id it was built with,
 * then closes the popup.
 */
package com.brasarex.progress;

import android.view.View;

import com.brasarex.widget.quickaction.QuickActionPopup;

class QuickActionPrimaryClickListener implements View.OnClickListener {
    
    final Progress progress;
    
    /**
     * Passed on unchanged; Progress decides what the id selects.
     */
    private final int actionId;
    private final QuickActionPopup popup;
    
    QuickActionPrimaryClickListener(Progress progress, int actionId, QuickActionPopup popup) {
        super();
        this.progress = progress;
        this.actionId = actionId;
        this.popup = popup;
    }
    
    @Override
    public void onClick(View v) {
        progress.showNewMetricDialog(actionId);
        popup.dismiss();
    }
    
}
