/*
 * Applies the vitals visibility dialog by writing only the entries whose checked state differs
 * from the state when the dialog opened. Positions 0 to 5 are built-in vitals, saved through
 * Progress under fixed keys and refreshed one by one. Positions from 6 on are custom vital rows,
 * addressed by id.
 */
package com.brasarex.progress;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;

import com.brasarex.Database;

import java.util.ArrayList;

class ApplyVitalChoicesClickListener implements DialogInterface.OnClickListener {
    
    final Progress progress;
    
    private final ArrayList labels;
    private final boolean[] currentChecked;
    private final boolean[] initialChecked;
    /**
     * Ids of the custom vital rows, in the order they follow the built-in entries.
     */
    private final ArrayList ids;
    
    ApplyVitalChoicesClickListener(Progress progress, ArrayList labels, boolean[] currentChecked,
            boolean[] initialChecked, ArrayList ids) {
        super();
        this.progress = progress;
        this.labels = labels;
        this.currentChecked = currentChecked;
        this.initialChecked = initialChecked;
        this.ids = ids;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < labels.size(); i++) {
            // An entry counts as changed only when its current and initial flags differ; entries
            // left as they were are skipped.
            if ((currentChecked[i] && !initialChecked[i])
                    || (!currentChecked[i] && initialChecked[i])) {
                // Position 4 is a single entry that controls both blood pressure values, so
                // systolic and diastolic visibility are set together and both rows are refreshed.
                switch (i) {
                    case 0:
                        progress.setMetricVisible("goal_weight", currentChecked[i]);
                        progress.refreshWeightRow();
                        break;
                    case 1:
                        progress.setMetricVisible("goal_bmi", currentChecked[i]);
                        progress.refreshBmiRow();
                        break;
                    case 2:
                        progress.setMetricVisible("goal_body_fat", currentChecked[i]);
                        progress.refreshBodyFatRow();
                        break;
                    case 3:
                        progress.setMetricVisible("goal_pulse", currentChecked[i]);
                        progress.refreshPulseRow();
                        break;
                    case 4:
                        progress.setMetricVisible("goal_systolic", currentChecked[i]);
                        progress.setMetricVisible("goal_diastolic", currentChecked[i]);
                        progress.refreshSystolicRow();
                        progress.refreshDiastolicRow();
                        break;
                    case 5:
                        progress.setMetricVisible("goal_glucose", currentChecked[i]);
                        progress.refreshGlucoseRow();
                        break;
                    default:
                        // Custom vitals start after the six built-in entries, so position 7 reads
                        // ids entry 1. ids must hold Integer values in the dialog's order.
                        Integer rowId = (Integer) ids.get(i - 6);
                        String visible =
                                currentChecked[i] ? "1"
                                        : "0";
                        Uri url = ContentUris.withAppendedId(Database.progressCustomUri, rowId);
                        ContentValues values = new ContentValues();
                        values.put("visible", visible);
                        progress.getContentResolver().update(url, values, null, null);
                        // Reloads the custom vital list after each changed custom entry.
                        progress.loadCustomRows("vital");
                }
            }
        }
        // Closes the dialog once every changed entry has been saved.
        dialog.cancel();
    }
    
}
