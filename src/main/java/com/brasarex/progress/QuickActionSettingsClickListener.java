/*
 * Popup item that opens either the vitals or the body measurement settings, depending on which
 * settings button id it was created with, then dismisses the popup.
 */
package com.brasarex.progress;

import android.view.View;

import com.brasarex.R;
import com.brasarex.widget.quickaction.QuickActionPopup;

class QuickActionSettingsClickListener implements View.OnClickListener {
    
    final Progress progress;
    
    private final int actionId;
    private final QuickActionPopup popup;
    
    QuickActionSettingsClickListener(Progress progress, int actionId, QuickActionPopup popup) {
        super();
        this.progress = progress;
        this.actionId = actionId;
        this.popup = popup;
    }
    
    @Override
    public void onClick(View v) {
        // Any other id opens nothing, but the popup is still dismissed below.
        if (actionId == R.id.btn_progress_vital_settings) {
            progress.showVitalSettings();
        } else if (actionId == R.id.btn_progress_bodymes_settings) {
            progress.showBodymesSettings();
        }
        popup.dismiss();
    }
    
}
