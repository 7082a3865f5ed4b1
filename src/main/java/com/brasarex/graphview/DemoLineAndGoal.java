/*
 * Graphs one progress series for the current profile: a vital, a body measurement or a custom
 * record. Each graph gets a flat goal line, and the systolic/diastolic pair also gets a second
 * series with its own goal. makeGraph first calls loadProgressData. That method chooses the table
 * URI and value column by matching progressTitle against localized resource strings. It then fills
 * the parallel fields xValues, yValues and labels, plus secondaryValues for blood pressure. The
 * inner DemoLineAndGoalGraphView reads labels back while drawing, so it shows dates on the x-axis.
 */
package com.brasarex.graphview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;
import com.brasarex.graphview.GraphView.GraphViewData;
import com.brasarex.graphview.GraphView.GraphViewSeries;
import com.brasarex.graphview.GraphView.LegendAlign;

import java.util.ArrayList;
import java.util.List;

public class DemoLineAndGoal {
    /**
     * xValues holds the row positions 0, 1, 2 and so on as Double. Entry k of xValues, yValues,
     * labels and, for pressure, secondaryValues belongs to the same row.
     */
    List xValues;
    List yValues;
    List secondaryValues;
    List labels;

    /**
     * Resets the lists, picks the source table and column from progressTitle, then reads the rows
     * in date and time order. Each row becomes one point.
     */
    @SuppressWarnings("unchecked")
    private void loadProgressData(Context context, String progressTitle, String secondaryTitle, String progress_fk) {
        Cursor progressCursor = null;

        int index = 0;
        Uri uri = Database.progressCustomRecordsUri;
        String selectionClause = "";
        String[] selectionArgs = null;
        String valueKey = "value";
        String secondaryKey = "";
        // goalWeight is set only in the BMI branch, from the profile's future2 column. It is the
        // second argument of every calculateBmi call below and stays 0 otherwise.
        double goalWeight = 0.0f;

        // Get resource strings
        String resource_vital_weight = context.getResources().getString(R.string.progress_vital_weight);
        String resource_vital_bodyfat = context.getResources().getString(R.string.progress_vital_body_fat);
        String resource_vital_bmi = context.getResources().getString(R.string.progress_vital_bmi);
        String resource_vital_pulse = context.getResources().getString(R.string.progress_vital_pulse);
        String resource_vital_systolic = context.getResources().getString(R.string.progress_vital_systolic);
        String resource_vital_diastolic = context.getResources().getString(R.string.progress_vital_diastolic);
        String resource_vital_glucose = context.getResources().getString(R.string.progress_vital_glucose);
        String resource_bodymes_neck = context.getResources().getString(R.string.progress_bodymes_neck);
        String resource_bodymes_shoulders = context.getResources().getString(R.string.progress_bodymes_shoulders);
        String resource_bodymes_arms = context.getResources().getString(R.string.progress_bodymes_arms);
        String resource_bodymes_forearms = context.getResources().getString(R.string.progress_bodymes_forearms);
        String resource_bodymes_chest = context.getResources().getString(R.string.progress_bodymes_chest);
        String resource_bodymes_waist = context.getResources().getString(R.string.progress_bodymes_waist);
        String resource_bodymes_hips = context.getResources().getString(R.string.progress_bodymes_hips);
        String resource_bodymes_thighs = context.getResources().getString(R.string.progress_bodymes_thighs);
        String resource_bodymes_calves = context.getResources().getString(R.string.progress_bodymes_calves);

        // Set the data arrays to their proper constants
        labels = new ArrayList();
        xValues = new ArrayList();
        yValues = new ArrayList();
        secondaryValues = new ArrayList();

        Cursor c = null;

        UserProfile userprofile = GymUtils.getCurrentProfile(context);
        String profile_identifier = Integer.toString(userprofile.getProfileId());

        // If weight data
        if (progressTitle.equals(resource_vital_weight)) {
            // Built-in vitals and measurements are filtered by profile_identifier written into the
            // clause. Only the custom-record fallback filters by progress_fk, through a selection
            // argument.
            uri = Database.progressVitalWeightUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "weight";
        }

        // If BMI data
        else if (progressTitle.equals(resource_vital_bmi)) {
            uri = Database.progressVitalWeightUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "weight";

            // A failed profile query is ignored, so c stays null and goalWeight keeps 0.
            try {
                c = context.getContentResolver().query(
                        Database.profileUri,
                        new String[]{"future2"},
                        "profile_identifier == ?",
                        new String[]{Integer.toString(GymUtils.getCurrentProfile(context).getProfileId())},
                        null);
            } catch (Exception e) {
            }
            if (c != null && c.moveToFirst()) {
                String height = c.getString(c.getColumnIndex("future2"));
                goalWeight = GymUtils.parseDecimal(height);
            }
            if (c != null)
                c.close();
        }

        // If bodyfat data
        else if (progressTitle.equals(resource_vital_bodyfat)) {
            uri = Database.progressVitalBodyfatUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "bodyfat";
        }

        // If pulse data
        else if (progressTitle.equals(resource_vital_pulse)) {
            uri = Database.progressVitalPulseUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "pulse";
        }

        else if (secondaryTitle != null && progressTitle.equals(resource_vital_systolic) && secondaryTitle.equals(resource_vital_diastolic)) {
            uri = Database.progressVitalPressureUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "systolic";
            secondaryKey = "diastolic";
        }

        else if (progressTitle.equals(resource_vital_glucose)) {
            uri = Database.progressVitalGlucoseUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "glucose";
        }

        else if (progressTitle.equals(resource_bodymes_neck)) {
            uri = Database.progressMeasurementNeckUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "neck";
        }

        else if (progressTitle.equals(resource_bodymes_shoulders)) {
            uri = Database.progressMeasurementShouldersUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "shoulders";
        }

        else if (progressTitle.equals(resource_bodymes_arms)) {
            uri = Database.progressMeasurementArmsUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "arms";
        }

        else if (progressTitle.equals(resource_bodymes_forearms)) {
            uri = Database.progressMeasurementForearmsUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "forearms";
        }

        else if (progressTitle.equals(resource_bodymes_chest)) {
            uri = Database.progressMeasurementChestUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "chest";
        }

        else if (progressTitle.equals(resource_bodymes_waist)) {
            uri = Database.progressMeasurementWaistUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "waist";
        }

        else if (progressTitle.equals(resource_bodymes_hips)) {
            uri = Database.progressMeasurementHipsUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "hips";
        }

        else if (progressTitle.equals(resource_bodymes_thighs)) {
            uri = Database.progressMeasurementThighsUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "thighs";
        }

        else if (progressTitle.equals(resource_bodymes_calves)) {
            uri = Database.progressMeasurementCalvesUri;
            selectionClause = "profile_identifier == '" + profile_identifier + "'";
            valueKey = "calves";
        }

        else {
            // Custom records read the generic value column for the given progress_fk.
            uri = Database.progressCustomRecordsUri;
            selectionClause = "progress_fk == ?";
            selectionArgs = new String[]{progress_fk};
        }

        // A query failure is ignored. A null or empty cursor leaves the lists empty, and makeGraph
        // then draws its placeholder point.
        try {
            progressCursor = context.getContentResolver().query(
                    uri,
                    null,
                    selectionClause,
                    selectionArgs,
                    "date ASC, time ASC");
        } catch (Exception e) {
        }

        if (progressCursor == null || !progressCursor.moveToFirst()) {
            if (progressCursor != null) {
                progressCursor.close();
            }
        } else {
            while (!progressCursor.isAfterLast()) {
                String value = progressCursor.getString(progressCursor.getColumnIndex(valueKey));
                String date = progressCursor.getString(progressCursor.getColumnIndex("date"));

                if (progressTitle.equals(resource_vital_bmi)) {
                    // For BMI, each stored weight is converted together with goalWeight from the
                    // profile before plotting.
                    double bmi = GymUtils.calculateBmi(context, GymUtils.parseDecimal(value), goalWeight);
                    yValues.add(bmi);
                } else {
                    yValues.add(GymUtils.parseDecimal(value));
                }

                // This condition matches the one that selected the pressure table, so secondaryKey
                // is non-empty whenever it is read here.
                if (secondaryTitle != null && progressTitle.equals(resource_vital_systolic) && secondaryTitle.equals(resource_vital_diastolic)) {
                    value = progressCursor.getString(progressCursor.getColumnIndex(secondaryKey));
                    secondaryValues.add(GymUtils.parseDecimal(value));
                }

                // x is the row's position, not its date, so readings are evenly spaced however far
                // apart their dates are.
                xValues.add(Double.valueOf(index));
                labels.add(GymUtils.getShortDateLabel(context, date));

                index++;
                progressCursor.moveToNext();
            }
            progressCursor.close();
        }
    }

    /**
     * Prints the stored date label for whole x values and blanks in-between ticks.
     */
    private class DemoLineAndGoalGraphView extends LineGraphView {
        public DemoLineAndGoalGraphView(DemoLineAndGoal demo, Context context, String title) {
            super(context, title);
        }

        @Override
        protected String formatLabel(double value, boolean isValueX) {
            try {
                int i = (int) value;
                if (isValueX) {
                    // A tick such as 2.5 formats as 2.5, which is greater than the truncated 2, so
                    // it gets an empty label. Because x values run from 0 with no gaps, a whole
                    // tick i is also the position in labels. An index past the end throws and
                    // falls back to the base text.
                    if (Float.parseFloat(super.formatLabel(value, isValueX)) > i) {
                        return "";
                    }
                    return labels.get(i).toString();
                } else {
                    return super.formatLabel(value, isValueX);
                }
            } catch (Exception e) {
                return super.formatLabel(value, isValueX);
            }
        }
    }

    /**
     * goal and goalSecondary are parsed with parseDecimal. progressUnit is appended in parentheses
     * to each data series' legend name.
     */
    @SuppressWarnings("unchecked")
    public LineGraphView makeGraph(Context context, String progressTitle, String goal, String secondaryTitle, String goalSecondary, String progressUnit, String progress_fk, int displayRecords) {
        loadProgressData(context, progressTitle, secondaryTitle, progress_fk);

        GraphViewData[] values;
        GraphViewSeries series;
        int color = Color.rgb(82, 117, 189); // Blue

        if (yValues.size() > 0) {
            values = new GraphViewData[yValues.size()];

            for (int i = 0; i < yValues.size(); i++) {
                values[i] = new GraphViewData((double) xValues.get(i), (double) yValues.get(i));
            }
        } else {
            // The placeholder point at the origin, labelled with the no-data text, keeps the view
            // drawable when nothing was loaded.
            values = new GraphViewData[1];
            values[0] = new GraphViewData(0.0, 0.0);
            labels.add(context.getResources().getString(R.string.log_no_data));
        }

        series = new GraphViewSeries(progressTitle + " (" + progressUnit + ")", Integer.valueOf(color), values);

        ////////////////////////////////////////////////////////////
        // Goal data section (only a start point and end point)
        ////////////////////////////////////////////////////////////
        int goalColor = Color.rgb(238, 190, 56); // Yellow

        GraphViewData[] goalValues;
        // The goal line is two points at the goal value spanning x 0 to the last row. Example: 5
        // rows with goal 80 give (0, 80) and (4, 80). With fewer than two rows, only a point at
        // the origin is drawn and the goal value is not used.
        if (yValues.size() > 1) {
            goalValues = new GraphViewData[2];
            goalValues[0] = new GraphViewData(0, GymUtils.parseDecimal(goal));
            goalValues[1] = new GraphViewData(yValues.size() - 1, GymUtils.parseDecimal(goal));
        } else {
            goalValues = new GraphViewData[1];
            goalValues[0] = new GraphViewData(0, 0);
        }
        GraphViewSeries goalSeries = new GraphViewSeries("Goal", Integer.valueOf(goalColor), goalValues);

        ////////////////////////////////////////////////////////////
        // Secondary data graph
        ////////////////////////////////////////////////////////////

        GraphViewSeries secondarySeries = null;
        GraphViewSeries secondaryGoalSeries = null;
        String resource_vital_systolic = context.getResources().getString(R.string.progress_vital_systolic);
        String resource_vital_diastolic = context.getResources().getString(R.string.progress_vital_diastolic);

        // This test repeats the pressure check from loading, so secondaryValues has exactly one
        // entry per xValues entry here.
        if (secondaryTitle != null && progressTitle.equals(resource_vital_systolic) && secondaryTitle.equals(resource_vital_diastolic)) {
            int secondaryColor = Color.rgb(213, 68, 75); // Pink
            GraphViewData[] secondaryData;

            if (secondaryValues.size() > 0) {
                secondaryData = new GraphViewData[secondaryValues.size()];
                for (int i = 0; i < secondaryValues.size(); i++) {
                    secondaryData[i] = new GraphViewData((double) xValues.get(i), (double) secondaryValues.get(i));
                }
            } else {
                secondaryData = new GraphViewData[1];
                secondaryData[0] = new GraphViewData(0, 0);
            }
            secondarySeries = new GraphViewSeries(secondaryTitle + " (" + progressUnit + ")", Integer.valueOf(secondaryColor), secondaryData);

            int goalSecondaryColor = Color.rgb(94, 94, 94); // Gray
            GraphViewData[] secondaryGoalValues;
            // Same two-point construction as the primary goal, using goalSecondary across the
            // diastolic rows.
            if (secondaryValues.size() > 1) {
                secondaryGoalValues = new GraphViewData[2];
                secondaryGoalValues[0] = new GraphViewData(0, GymUtils.parseDecimal(goalSecondary));
                secondaryGoalValues[1] = new GraphViewData(secondaryValues.size() - 1, GymUtils.parseDecimal(goalSecondary));
            } else {
                secondaryGoalValues = new GraphViewData[1];
                secondaryGoalValues[0] = new GraphViewData(0, 0);
            }
            secondaryGoalSeries = new GraphViewSeries("Goal", Integer.valueOf(goalSecondaryColor), secondaryGoalValues);
        }

        ////////////////////////////////////////////////////////////
        // Assemble graph
        ////////////////////////////////////////////////////////////

        LineGraphView graphView = new DemoLineAndGoalGraphView(this, context, "");

        graphView.addSeries(series);
        graphView.addSeries(goalSeries);
        // Both secondary series exist only in the blood-pressure case. They are added after the
        // primary pair, in the same data-then-goal order.
        if (secondarySeries != null && secondaryGoalSeries != null) {
            graphView.addSeries(secondarySeries);
            graphView.addSeries(secondaryGoalSeries);
        }
        graphView.setGridLineColor(context.getResources().getColor(R.color.light_grey));
        graphView.setAxisColor(context.getResources().getColor(R.color.dark_grey));
        graphView.setAxisLabelColor(Color.BLACK);
        graphView.setAxisLabelSize(context.getResources().getDimension(R.dimen.text_size_extraextraextrasmall));
        graphView.setDrawLineEnds(true);
        graphView.setLineEndsRadius(3.0f);
        graphView.setLineValueSize(context.getResources().getDimension(R.dimen.text_size_extraextrasmall));
        graphView.setLineValueColor(Color.BLACK);
        graphView.setUseAntialias(true);
        graphView.setShowLegend(true);
        graphView.setLegendAlign(LegendAlign.TOP);
        graphView.setLegendWidth(225.0f);

        // Because x values run from 0 to n-1, the point count equals the x extent. Example: 25
        // rows with displayRecords 7 give a viewport starting at 18 with width 7. The placeholder
        // case counts as one point.
        if (values.length > displayRecords) {
            graphView.setViewPort(values.length - displayRecords, displayRecords);
            graphView.setScrollable(true);
        }
        graphView.setScalable(true);

        return graphView;
    }
}
