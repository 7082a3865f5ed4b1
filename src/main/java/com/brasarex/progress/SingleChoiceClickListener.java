/*
 * Handles a pick from a single-choice list. The picked position selects an id and a name from two
 * parallel lists, which go to Progress to confirm removal for the current profile.
 */
package com.brasarex.progress;

import android.content.DialogInterface;

import java.util.ArrayList;

class SingleChoiceClickListener implements DialogInterface.OnClickListener {
    
    final Progress progress;
    
    private final ArrayList ids;
    private final ArrayList names;
    private final String metricType;
    
    SingleChoiceClickListener(Progress progress, ArrayList ids, ArrayList names, String metricType) {
        super();
        this.progress = progress;
        this.ids = ids;
        this.names = names;
        this.metricType = metricType;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ids must hold an Integer and names a String at the same position, or these casts throw.
        Integer rowId = (Integer) ids.get(which);
        String metricName = (String) names.get(which);
        progress.confirmRemoveMetric(progress.profileId, rowId, metricName,
                metricType);
    }
    
}
