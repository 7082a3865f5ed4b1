/*
 * Converts the BMI calculator's weight entry between kilograms and pounds when the weight unit
 * spinner changes. The stored unit preference serves as the previous unit.
 */
package com.brasarex.tools;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.brasarex.GymUtils;
import com.brasarex.R;

import java.util.Locale;

// BMI Calculator form unit selection
public class BmiWeightUnitListener implements AdapterView.OnItemSelectedListener {
    final ToolBMI activity;

    public BmiWeightUnitListener(ToolBMI activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String lb = activity.getString(R.string.unit_lb);
        String kg = activity.getString(R.string.unit_kg);
        String curWeightUnit = GymUtils.getPreferenceString(activity, "tool_bmi_weight_unit");

        // No stored unit means no conversion and no write.
        if (curWeightUnit == null || curWeightUnit.equals("")) {
            return;
        }

        // The stored value is the lowercased label. It is compared here with the preference and
        // below with the unit_kg and unit_lb strings.
        String selectedUnit = parent.getItemAtPosition(position).toString().toLowerCase(Locale.getDefault());
        if (curWeightUnit.equals(selectedUnit)) {
            return;
        }

        activity.idealUnitView.setText(selectedUnit.toUpperCase(Locale.getDefault()));
        // The new unit is saved before converting. The branch is chosen from curWeightUnit, read
        // earlier, so it still names the old unit.
        GymUtils.setPreferenceString(activity, "tool_bmi_weight_unit", selectedUnit);

        // if the previous unit preference was kg
        if (curWeightUnit.equals(kg)) {
            Editable kgValue = activity.weightInput.getText();
            if (kgValue != null) {
                double weight = GymUtils.parseDecimal(kgValue.toString());

                // Only positive weights convert, and the result is rounded to a whole number. For
                // example, a weight that converts to 154.3 is shown as 154.
                if (weight > 0.0) {
                    int lbWeight = (int) Math.round(GymUtils.kgToLb(weight));
                    activity.weightInput.setText(Integer.toString(lbWeight));
                }
            }
        } else if (curWeightUnit.equals(lb)) {
            // if the previous unit preference was lb
            Editable lbValue = activity.weightInput.getText();
            if (lbValue != null) {
                double weight = GymUtils.parseDecimal(lbValue.toString());

                if (weight > 0.0) {
                    int kgWeight = (int) Math.round(GymUtils.lbToKg(weight));
                    activity.weightInput.setText(Integer.toString(kgWeight));
                }
            }
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
