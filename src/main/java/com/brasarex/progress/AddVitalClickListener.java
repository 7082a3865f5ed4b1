/*
 * Checks a new custom metric entered in a dialog and, if its name is new for the current profile,
 * inserts it into the custom progress table and reloads the matching rows. The name is checked in
 * three steps, in order: blank fields, an existing custom row with that name for this profile, and
 * the localized names of the built-in vitals and body measurements. Only a name that passes all
 * three is written.
 */
package com.brasarex.progress;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;

import java.util.Arrays;

class AddVitalClickListener implements DialogInterface.OnClickListener {
    
    final Progress progress;
    
    private final EditText nameField;
    private final EditText unitField;
    /**
     * Stored as is in the metric_type column and passed to loadCustomRows, so the same string
     * selects the custom list that is refreshed.
     */
    private final String metricType;
    
    AddVitalClickListener(Progress progress, EditText nameField, EditText unitField, String metricType) {
        super();
        this.progress = progress;
        this.nameField = nameField;
        this.unitField = unitField;
        this.metricType = metricType;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String metricName = nameField.getText().toString();
        String metricUnit = unitField.getText().toString();
        
        // An empty name or an empty unit shows the error toast and nothing is written. Text made
        // only of spaces is not empty, so it passes this check.
        if (metricName == null || metricUnit == null || metricName.equals("")
                || metricUnit.equals("")) {
            GymUtils.showToast(progress, progress.getString(R.string.progress_misc_new_vital_err2));
        } else {
            // verify that the metric does not already exist
            Cursor cursor = progress.managedQuery(Database.progressCustomUri, null,
                    "profile_identifier == ? AND metric_name == ?", new String[] {
                    progress.profileId, metricName
            }, null);
            // Any matching row means this profile already has a custom metric with that name. The
            // cursor comes from managedQuery, which leaves its lifetime to the activity.
            if (cursor != null && cursor.moveToFirst()) {
                GymUtils.showToast(progress, progress.getString(R.string.progress_misc_new_vital_err1));
            } else {
                // check default metrics too
                String[] defaultValues = new String[] {
                        progress.getString(R.string.progress_vital_weight),
                        progress.getString(R.string.progress_vital_bmi),
                        progress.getString(R.string.progress_vital_body_fat),
                        progress.getString(R.string.progress_vital_pulse),
                        progress.getString(R.string.progress_vital_systolic),
                        progress.getString(R.string.progress_vital_diastolic),
                        progress.getString(R.string.progress_vital_blood_pressure),
                        progress.getString(R.string.progress_vital_glucose),
                        progress.getString(R.string.progress_bodymes_neck),
                        progress.getString(R.string.progress_bodymes_shoulders),
                        progress.getString(R.string.progress_bodymes_arms),
                        progress.getString(R.string.progress_bodymes_forearms),
                        progress.getString(R.string.progress_bodymes_chest),
                        progress.getString(R.string.progress_bodymes_waist),
                        progress.getString(R.string.progress_bodymes_hips),
                        progress.getString(R.string.progress_bodymes_thighs),
                        progress.getString(R.string.progress_bodymes_calves)
                };
                // The match is exact and case-sensitive against the current locale's strings, so a
                // name that differs from a built-in one only in case or spacing is accepted.
                if (Arrays.asList(defaultValues).contains(metricName)) {
                    GymUtils.showToast(progress,
                            progress.getString(R.string.progress_misc_new_vital_err1));
                } else {
                    // add new metric
                    ContentValues values = new ContentValues();
                    values.put("profile_identifier", progress.profileId);
                    values.put("metric_name", metricName);
                    values.put("metric_type", metricType);
                    // New metrics start visible with an empty goal; goal is the column that
                    // GoalEditClickListener later updates for custom rows.
                    values.put("visible", 1);
                    values.put("unit", metricUnit);
                    values.put("goal", "");
                    progress.getContentResolver().insert(Database.progressCustomUri, values);
                    // Reloading after the insert makes the new row appear in the section named by
                    // metricType.
                    progress.loadCustomRows(metricType);
                }
            }
        }
    }
    
}
