/*
 * Saves a goal typed into an edit dialog. buttonId, the button that opened the dialog, decides
 * where the goal goes. Built-in vitals and body measurements are saved through Progress under a
 * fixed goal key, and their row is refreshed. Benchmark exercises and custom metrics are written
 * to the goal column of the table row named by rowId, and the matching list is reloaded. Built-in
 * goals are written only when the typed text differs from the old value's text, while table-backed
 * goals are written on every click.
 */
package com.brasarex.progress;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.brasarex.Database;
import com.brasarex.R;

class GoalEditClickListener implements DialogInterface.OnClickListener {
    
    final Progress progress;
    
    /**
     * The goal shown when the dialog opened; only its string form is used, for the change check.
     */
    private final double goalValue;
    /**
     * Must contain a view tagged edit_text_entry that is an EditText, or the cast below throws.
     */
    private final View dialogView;
    private final int buttonId;
    /**
     * Numeric row id held as text; only the benchmark and custom cases read it, and they parse it.
     */
    private final String rowId;
    
    GoalEditClickListener(Progress progress, double goalValue, View dialogView, int buttonId,
            String rowId) {
        super();
        this.progress = progress;
        this.goalValue = goalValue;
        this.dialogView = dialogView;
        this.buttonId = buttonId;
        this.rowId = rowId;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Double.toString gives forms such as 80.0. Typing 80 for a goal of 80.0 therefore counts
        // as a change and is saved, while typing 80.0 again is skipped.
        String originalValue = Double.toString(goalValue);
        // Finds the entry field by its tag within the dialog's layout.
        View editTextEntry = dialogView.findViewWithTag("edit_text_entry");
        String newValue = ((EditText) editTextEntry).getText().toString();
        // A buttonId that matches no case does nothing.
        switch (buttonId) {
            case R.id.btn_progress_weight:
                // The values are compared as text, not as numbers, and the new text goes to
                // setMetricValue as typed, without being parsed here.
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_weight", newValue);
                    progress.refreshWeightRow();
                }
                break;
            case R.id.btn_progress_bmi:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_bmi", newValue);
                    progress.refreshBmiRow();
                }
                break;
            case R.id.btn_progress_body_fat:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_body_fat", newValue);
                    progress.refreshBodyFatRow();
                }
                break;
            case R.id.btn_progress_pulse:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_pulse", newValue);
                    progress.refreshPulseRow();
                }
                break;
            case R.id.btn_progress_systolic:
                // Systolic and diastolic goals are edited one at a time, unlike their visibility,
                // which is toggled together.
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_systolic", newValue);
                    progress.refreshSystolicRow();
                }
                break;
            case R.id.btn_progress_diastolic:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_diastolic", newValue);
                    progress.refreshDiastolicRow();
                }
                break;
            case R.id.btn_progress_glucose:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_glucose", newValue);
                    progress.refreshGlucoseRow();
                }
                break;
            case R.id.btn_progress_neck:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_neck", newValue);
                    // Body measurement rows are refreshed by their localized label rather than by
                    // a method for each row.
                    progress.refreshBodymesRow(progress.getString(R.string.progress_bodymes_neck));
                }
                break;
            case R.id.btn_progress_shoulders:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_shoulders", newValue);
                    progress.refreshBodymesRow(progress.getString(R.string.progress_bodymes_shoulders));
                }
                break;
            case R.id.btn_progress_arms:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_arms", newValue);
                    progress.refreshBodymesRow(progress.getString(R.string.progress_bodymes_arms));
                }
                break;
            case R.id.btn_progress_forearms:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_forearms", newValue);
                    progress.refreshBodymesRow(progress.getString(R.string.progress_bodymes_forearms));
                }
                break;
            case R.id.btn_progress_chest:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_chest", newValue);
                    progress.refreshBodymesRow(progress.getString(R.string.progress_bodymes_chest));
                }
                break;
            case R.id.btn_progress_waist:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_waist", newValue);
                    progress.refreshBodymesRow(progress.getString(R.string.progress_bodymes_waist));
                }
                break;
            case R.id.btn_progress_hips:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_hips", newValue);
                    progress.refreshBodymesRow(progress.getString(R.string.progress_bodymes_hips));
                }
                break;
            case R.id.btn_progress_thighs:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_thighs", newValue);
                    progress.refreshBodymesRow(progress.getString(R.string.progress_bodymes_thighs));
                }
                break;
            case R.id.btn_progress_calves:
                if (originalValue == null || !newValue.equals(originalValue)) {
                    progress.setMetricValue("goal_calves", newValue);
                    progress.refreshBodymesRow(progress.getString(R.string.progress_bodymes_calves));
                }
                break;
            case R.id.btn_progress_benchmark_exercise:
                // Unlike the built-in cases, this branch writes without comparing against the old
                // goal.
                try {
                    ContentValues values = new ContentValues();
                    Uri url = ContentUris.withAppendedId(Database.progressBenchmarkUri,
                            Integer.parseInt(rowId));
                    values.put("goal", newValue);
                    // newValue goes into the goal column as typed, so an empty field stores an
                    // empty string.
                    progress.getContentResolver().update(url, values, null, null);
                    // Reloads so the benchmark list shows the new goal.
                    progress.loadBenchmarks();
                } catch (Exception err) {
                    // leave the goal unchanged
                }
                break;
            // Both custom sections share one table and so share one branch; only the list reloaded
            // afterwards depends on which button opened the dialog.
            case R.id.btn_progress_custom_bodymes:
            case R.id.btn_progress_custom_vital:
                try {
                    ContentValues values = new ContentValues();
                    Uri url = ContentUris.withAppendedId(Database.progressCustomUri,
                            Integer.parseInt(rowId));
                    values.put("goal", newValue);
                    progress.getContentResolver().update(url, values, null, null);
                    // A custom vital goal reloads "vital"; the custom body measurement button
                    // reloads "body_measurement".
                    if (buttonId == R.id.btn_progress_custom_vital) {
                        progress.loadCustomRows("vital");
                    } else {
                        progress.loadCustomRows("body_measurement");
                    }
                } catch (Exception err) {
                    // leave the goal unchanged
                }
                break;
        }
    }
    
}
