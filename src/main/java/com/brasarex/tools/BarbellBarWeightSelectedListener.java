/*
 * Saves the chosen bar weight and recalculates whichever barbell result panel is showing.
 */
package com.brasarex.tools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brasarex.GymUtils;
import com.brasarex.R;

public class BarbellBarWeightSelectedListener implements AdapterView.OnItemSelectedListener {
    final ToolBarbellCalc activity;

    public BarbellBarWeightSelectedListener(ToolBarbellCalc activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the text before the first space is stored, so a label such as "20 kg" is saved as
        // "20".
        GymUtils.setPreferenceString(activity, "key_barbell_cal_bar_weight", parent.getItemAtPosition(position).toString().split(" ")[0]);

        // 0 is View.VISIBLE. When the total-weight panel is visible, its total is redone;
        // otherwise the plate counts are recomputed.
        boolean totalWeightVisie = ((LinearLayout) activity.findViewById(R.id.tool_calculate_weight_res)).getVisibility() == 0;
        if (totalWeightVisie) {
            activity.updateTotalWeight();
        } else {
            activity.updatePlateCounts();
        }
    }

    public void onNothingSelected(AdapterView<?> arg0) {
        // Do nothing.
    }
}
