/*
 * Dialog button handler that does nothing on click; the Progress reference it stores is not read
 * anywhere in this class.
 */
package com.brasarex.progress;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    
    final Progress progress;
    
    CancelClickListener(Progress progress) {
        super();
        this.progress = progress;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        /*
         * Do nothing
         */
    }
    
}
