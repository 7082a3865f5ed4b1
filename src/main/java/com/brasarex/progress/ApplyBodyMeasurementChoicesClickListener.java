package com.brasarex.progress;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;

import com.brasarex.Database;

import java.util.ArrayList;

/**
 * On confirm, updates visibility only for measurements whose checkbox state changed, then closes
 * the dialog.
 */
class ApplyBodyMeasurementChoicesClickListener implements DialogInterface.OnClickListener {
    
    final Progress progress;
    
    private final ArrayList labels;
    private final boolean[] initialChecked;
    private final boolean[] currentChecked;
    private final ArrayList ids;
    
    ApplyBodyMeasurementChoicesClickListener(Progress progress, ArrayList labels,
            boolean[] initialChecked, boolean[] currentChecked, ArrayList ids) {
        super();
        this.progress = progress;
        this.labels = labels;
        this.initialChecked = initialChecked;
        this.currentChecked = currentChecked;
        this.ids = ids;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < labels.size(); i++) {
            // True exactly when the two states differ, so untouched entries cause no writes or
            // redraws.
            if ((initialChecked[i] && !currentChecked[i])
                    || (!initialChecked[i] && currentChecked[i])) {
                // Indexes 0 to 8 are the built-in measurements in this fixed order. labels must
                // follow that order too, since each label is also passed to refreshBodymesRow.
                switch (i) {
                    case 0:
                        progress.setMetricVisible("goal_neck", initialChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 1:
                        progress.setMetricVisible("goal_shoulders", initialChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 2:
                        progress.setMetricVisible("goal_arms", initialChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 3:
                        progress.setMetricVisible("goal_forearms", initialChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 4:
                        progress.setMetricVisible("goal_chest", initialChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 5:
                        progress.setMetricVisible("goal_waist", initialChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 6:
                        progress.setMetricVisible("goal_hips", initialChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 7:
                        progress.setMetricVisible("goal_thighs", initialChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    case 8:
                        progress.setMetricVisible("goal_calves", initialChecked[i]);
                        progress.refreshBodymesRow((String) labels.get(i));
                        break;
                    default:
                        // Custom measurements start at index 9, so i = 10 reads ids.get(1). ids
                        // must hold only those rows, in label order.
                        Integer rowId = (Integer) ids.get(i - 9);
                        String visible =
                                initialChecked[i] ? "1"
                                        : "0";
                        Uri url = ContentUris.withAppendedId(Database.progressCustomUri, rowId);
                        ContentValues values = new ContentValues();
                        values.put("visible", visible);
                        progress.getContentResolver().update(url, values, null, null);
                        // The section is reloaded once for every changed custom row.
                        progress.loadCustomRows("body_measurement");
                }
            }
        }
        dialog.cancel();
        
    }
    
}
