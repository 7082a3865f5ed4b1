/*
 * Applies the body measurement visibility dialog. It compares each checkbox's state at close with
 * its state when the dialog opened and writes only the entries that changed. The first nine
 * positions are built-in measurements, whose visibility is stored under fixed goal keys through
 * Progress. Every later position is a custom row whose database id comes from ids. labels and both
 * boolean arrays must line up index by index.
 */
package com.brasarex.progress;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;

import com.brasarex.Database;

import java.util.ArrayList;

class ApplyBodyMeasurementChoicesClickListener implements DialogInterface.OnClickListener {
    
    final Progress progress;
    
    private final ArrayList labels;
    private final boolean[] currentChecked;
    private final boolean[] initialChecked;
    /**
     * Ids of the custom rows in dialog order, offset by nine: dialog position i maps to ids entry
     * i - 9.
     */
    private final ArrayList ids;
    
    ApplyBodyMeasurementChoicesClickListener(Progress progress, ArrayList labels,
            boolean[] currentChecked, boolean[] initialChecked, ArrayList ids) {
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
            // True exactly when the two flags differ, so unchanged entries cause no write and no
            // refresh.
            if ((currentChecked[i] && !initialChecked[i])
                    || (!currentChecked[i] && initialChecked[i])) {
                switch (i) {
                    case 0:
                        progress.setMetricVisible("goal_neck", currentChecked[i]);
                        // The labels entry must be a String; it names the row to refresh.
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 1:
                        progress.setMetricVisible("goal_shoulders", currentChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 2:
                        progress.setMetricVisible("goal_arms", currentChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 3:
                        progress.setMetricVisible("goal_forearms", currentChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 4:
                        progress.setMetricVisible("goal_chest", currentChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 5:
                        progress.setMetricVisible("goal_waist", currentChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 6:
                        progress.setMetricVisible("goal_hips", currentChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 7:
                        progress.setMetricVisible("goal_thighs", currentChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 8:
                        progress.setMetricVisible("goal_calves", currentChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    default:
                        // Custom entries follow the nine built-in ones, so position 10, for
                        // example, reads ids entry 1. ids must hold Integer values.
                        Integer rowId = (Integer) ids.get(i - 9);
                        String visible =
                                currentChecked[i] ? "1"
                                        : "0";
                        Uri url = ContentUris.withAppendedId(Database.progressCustomUri, rowId);
                        ContentValues values = new ContentValues();
                        values.put("visible", visible);
                        progress.getContentResolver().update(url, values, null, null);
                        // The whole custom body measurement list is reloaded once for each changed
                        // custom entry.
                        progress.loadCustomRows("body_measurement");
                }
            }
        }
        // Closes the dialog only after all writes have been issued.
        dialog.cancel();
        
    }
    
}
