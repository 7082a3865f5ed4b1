/*
 * Popup item that opens the remove benchmark dialog through Progress and then closes the popup;
 * that call takes no id or other argument.
 */
package com.brasarex.progress;

import android.view.View;

import com.brasarex.widget.quickaction.QuickActionPopup;

class QuickActionRemoveClickListener implements View.OnClickListener {
    
    final Progress progress;
    
    private final QuickActionPopup popup;
    
    QuickActionRemoveClickListener(Progress progress, QuickActionPopup popup) {
        super();
        this.progress = progress;
        this.popup = popup;
    }
    
    @Override
    public void onClick(View v) {
        progress.showRemoveBenchmarkDialog();
        popup.dismiss();
    }
    
}
