/*
 * Applies the weight unit picked from a list dialog to the barbell calculator, storing it and
 * refreshing the unit labels.
 */
package com.brasarex.tools;

import android.content.DialogInterface;

import com.brasarex.GymUtils;

import java.util.ArrayList;

class BarbellWeightUnitDialogListener implements DialogInterface.OnClickListener {
    final ToolBarbellCalc activity;
    private final ArrayList options;

    BarbellWeightUnitDialogListener(ToolBarbellCalc activity, ArrayList options) {
        this.activity = activity;
        this.options = options;
    }

    public void onClick(DialogInterface dialog, int item) {
        // save the chosen weight unit if it changed
        if (!activity.weightUnit.equals(this.options.get(item))) {
            activity.weightUnit = (String) this.options.get(item);
            GymUtils.setPreferenceString(activity.getBaseContext(), "key_barbell_cal_weight_unit", activity.weightUnit);
            activity.refreshUnitViews();
        }

        // The dialog is cancelled whether or not the unit changed.
        dialog.cancel();
    }
}
