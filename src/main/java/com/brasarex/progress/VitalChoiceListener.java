/*
 * Copies each checkbox toggle of a multi-choice dialog into the checked array at the reported
 * position; the array is held by reference, not copied.
 */
package com.brasarex.progress;

import android.content.DialogInterface;

class VitalChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    
    final Progress progress;
    
    private final boolean[] checked;
    
    VitalChoiceListener(Progress progress, boolean[] checked) {
        super();
        this.progress = progress;
        this.checked = checked;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
    
}
