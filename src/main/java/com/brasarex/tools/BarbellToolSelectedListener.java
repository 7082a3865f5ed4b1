/*
 * Switches the barbell calculator between its total-weight tool and its plate tool when the tool
 * spinner changes. It saves the choice, refills the newly shown tool's inputs from stored
 * preferences, then recomputes that tool's result.
 */
package com.brasarex.tools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brasarex.GymUtils;
import com.brasarex.R;

public class BarbellToolSelectedListener implements AdapterView.OnItemSelectedListener {
    final ToolBarbellCalc activity;

    public BarbellToolSelectedListener(ToolBarbellCalc activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String curTool = parent.getItemAtPosition(position).toString();
        // The choice is stored before any check, so it is saved even when the selection matches
        // neither tool name.
        GymUtils.setPreferenceString(activity, "key_barbell_cal_tool_choice", curTool);

        // 8 is View.GONE, so the switch runs only when the selected tool's panel is hidden.
        // Reselecting the tool already shown leaves its inputs as they are.
        if (curTool.equals(activity.weightToolName) && ((LinearLayout) activity.findViewById(R.id.tool_calculate_weight_res)).getVisibility() == 8) {
            activity.updateToolVisibility(curTool);

            // Load saved key_barbell_cal_plate preferences
            activity.plate1Count.setText(GymUtils.getPreferenceStringOrDefault(activity, "key_barbell_cal_plate1"));
            activity.plate2Count.setText(GymUtils.getPreferenceStringOrDefault(activity, "key_barbell_cal_plate2"));
            activity.plate3Count.setText(GymUtils.getPreferenceStringOrDefault(activity, "key_barbell_cal_plate3"));
            activity.plate4Count.setText(GymUtils.getPreferenceStringOrDefault(activity, "key_barbell_cal_plate4"));
            activity.plate5Count.setText(GymUtils.getPreferenceStringOrDefault(activity, "key_barbell_cal_plate5"));
            activity.plate6Count.setText(GymUtils.getPreferenceStringOrDefault(activity, "key_barbell_cal_plate6"));
            // Recalculating comes after all six counts are restored, so the total uses the
            // restored values.
            activity.updateTotalWeight();
        } else if (curTool.equals(activity.platesToolName) && ((LinearLayout) activity.findViewById(R.id.tool_calculate_plates_res)).getVisibility() == 8) {
            activity.updateToolVisibility(curTool);

            // Load saved desired plates weight preference
            String desiredWeightPreference = GymUtils.getPreferenceString(activity, "key_plate_loader_desired_weight");
            // A missing preference clears the field rather than leaving whatever text it held.
            if (desiredWeightPreference != null) {
                activity.desiredWeightInput.setText(desiredWeightPreference);
            } else {
                activity.desiredWeightInput.setText("");
            }

            activity.updatePlateCounts();
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
