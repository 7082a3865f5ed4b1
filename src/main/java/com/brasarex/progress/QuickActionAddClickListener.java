/*
 * Quick action popup item that opens the exercise picker through Progress and then dismisses the
 * popup; the clicked view is not used.
 */
package com.brasarex.progress;

import android.view.View;

import com.brasarex.widget.quickaction.QuickActionPopup;

class QuickActionAddClickListener implements View.OnClickListener {
    
    final Progress progress;
    
    private final QuickActionPopup popup;
    
    QuickActionAddClickListener(Progress progress, QuickActionPopup popup) {
        super();
        this.progress = progress;
        this.popup = popup;
    }
    
    @Override
    public void onClick(View v) {
        progress.openExercisePicker();
        popup.dismiss();
    }
    
}
