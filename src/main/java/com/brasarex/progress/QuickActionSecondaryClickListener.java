/*
 * Popup item that asks Progress to show the remove metric dialog for the stored action id, then
 * dismisses the popup.
 */
package com.brasarex.progress;

import android.view.View;

import com.brasarex.widget.quickaction.QuickActionPopup;

class QuickActionSecondaryClickListener implements View.OnClickListener {
    
    final Progress progress;
    
    private final int actionId;
    private final QuickActionPopup popup;
    
    QuickActionSecondaryClickListener(Progress progress, int actionId, QuickActionPopup popup) {
        super();
        this.progress = progress;
        this.actionId = actionId;
        this.popup = popup;
    }
    
    @Override
    public void onClick(View v) {
        // The id is forwarded as is; the clicked view v is ignored.
        progress.showRemoveMetricDialog(actionId);
        popup.dismiss();
    }
    
}
