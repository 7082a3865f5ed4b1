/*
 * Converts the BMI calculator's height entry when the height unit spinner switches between
 * centimetres and feet/inches. The stored preference holds the unit in use before the change, and
 * the selected label decides the new one. The matching inputs are swapped in and any positive
 * value is converted. The preference is then updated to the new unit.
 */
package com.brasarex.tools;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.brasarex.GymUtils;
import com.brasarex.R;

// BMI Calculator form unit selection
// Updates displayed form to match selected unit
public class BmiHeightUnitListener implements AdapterView.OnItemSelectedListener {
    final ToolBMI activity;

    public BmiHeightUnitListener(ToolBMI activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String cm = activity.getString(R.string.units_metric);
        String ftin = activity.getString(R.string.units_english);
        String curHeightUnit = GymUtils.getPreferenceString(activity, "tool_bmi_height_unit");

        // With no stored unit, nothing is converted or written until the preference holds a unit.
        if (curHeightUnit == null || curHeightUnit.equals("")) {
            return;
        }

        String selectedUnit = parent.getItemAtPosition(position).toString();
        boolean newFtIn = false;
        boolean newCm = false;
        // Any label other than the ft/in label counts as centimetres.
        if (selectedUnit.equals(activity.getString(R.string.tool_bmi_label_ftin))) {
            newFtIn = true;
        } else {
            newCm = true;
        }

        // if selected units are now ft/in and they were previously cm
        if (curHeightUnit.equals(cm) && newFtIn) {
            activity.feetInchesContainer.setVisibility(View.VISIBLE);
            activity.cmInput.setVisibility(View.GONE);
            Editable cmValue = activity.cmInput.getText();
            if (cmValue != null) {
                double cmFormValue = GymUtils.parseDecimal(cmValue.toString());
                // A parsed height that is not positive leaves the feet and inch fields as they
                // were, while the inputs still swap.
                if (cmFormValue > 0.0) {
                    int inchHeight = (int) Math.round(GymUtils.cmToInches(cmFormValue));
                    // The first element of the split goes into feet, the second into inches.
                    int[] ftIn = GymUtils.splitInches(inchHeight);
                    activity.feetInput.setText(Integer.toString(ftIn[0]));
                    activity.inchesInput.setText(Integer.toString(ftIn[1]));
                }
            }

            GymUtils.setPreferenceString(activity, "tool_bmi_height_unit", ftin);
        } else if (curHeightUnit.equals(ftin) && newCm) {
            // if selected units are now cm and they were previously ft/in
            activity.feetInchesContainer.setVisibility(View.GONE);
            activity.cmInput.setVisibility(View.VISIBLE);
            Editable ftValue = activity.feetInput.getText();
            Editable inValue = activity.inchesInput.getText();
            if (ftValue != null && inValue != null) {
                double feet = GymUtils.parseDecimal(ftValue.toString());
                double inches = GymUtils.parseDecimal(inValue.toString());
                double feetAsInches = feet * 12;
                // Example: 5 ft and 11 in give 60 + 11 = 71 inches, which are converted to
                // centimetres and rounded to a whole number.
                double ftInHeight = feetAsInches + inches;
                if (ftInHeight > 0.0) {
                    double cmHeight = GymUtils.inchesToCm(ftInHeight);
                    activity.cmInput.setText(Integer.toString((int) Math.round(cmHeight)));
                }
            }

            GymUtils.setPreferenceString(activity, "tool_bmi_height_unit", cm);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
