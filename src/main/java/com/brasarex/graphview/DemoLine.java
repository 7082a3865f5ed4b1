/*
 * Builds a line graph of one exercise's logged history for the current profile. makeGraph first
 * calls loadEntries, which resets and fills three parallel fields: yValues, xIndices and labels.
 * Each log's set or cardio detail rows are reduced to points according to the chosen metric.
 * makeGraph turns those lists into GraphViewData points and configures the view. The inner
 * DemoLineGraphView reads xIndices and labels back while drawing, so it maps x positions to date
 * labels. Because the lists are fields, a later makeGraph call on the same instance replaces what
 * an earlier graph's labels read.
 */
package com.brasarex.graphview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.brasarex.Database;
import com.brasarex.GymUtils;
import com.brasarex.R;
import com.brasarex.UserProfile;
import com.brasarex.graphview.GraphView.GraphViewData;
import com.brasarex.graphview.GraphView.GraphViewSeries;
import com.brasarex.graphview.GraphView.LegendAlign;

import java.util.ArrayList;
import java.util.List;

public class DemoLine {
    public static final String TAG = "DemoLine";

    /**
     * Entry k of xIndices, yValues and labels all describe the same point. xIndices holds the
     * per-log counter from loadEntries, so several cardio points can share one index. A log that
     * has detail rows but yields no point still uses up an index.
     */
    List xIndices;
    List yValues;
    List labels;

    /**
     * Queries this exercise's logs in date order and, for each log, its detail rows. A cardio log
     * contributes one point per usable detail row. A strength log contributes at most one
     * aggregated point. metric is compared by string equality with the localized chart headers
     * loaded below, so a metric matching none of them adds no points.
     */
    @SuppressWarnings("unchecked")
    private void loadEntries(Context context, String exerciseTitle, boolean is_cardio, String metric) {
        Cursor exerciseCursor = null;
        Cursor detailCursor = null;
        int index = 0;

        UserProfile userprofile = GymUtils.getCurrentProfile(context);
        String oldVersionCompability = "";
        // Profile 0 also matches logs whose profile_identifier is NULL. Any other profile matches
        // only rows with its own id, passed as the second selection argument.
        if (userprofile.getProfileId() == 0) {
            oldVersionCompability = " OR profile_identifier IS NULL";
        }

        // Get resource strings
        String resource_weight_onerepmax = context.getResources().getString(R.string.chart_weight_onerepmax);
        String resource_weight_avgonerepmax = context.getResources().getString(R.string.chart_weight_avgonerepmax);
        String resource_weight_max = context.getResources().getString(R.string.chart_weight_max);
        String resource_weight_total = context.getResources().getString(R.string.chart_weight_total);
        String resource_reps_max = context.getResources().getString(R.string.chart_reps_max);
        String resource_reps_total = context.getResources().getString(R.string.chart_reps_total);
        String resource_time_max = context.getResources().getString(R.string.chart_time_max);
        String resource_time_total = context.getResources().getString(R.string.chart_time_total);
        String resource_cardio_overalltime = context.getResources().getString(R.string.log_exercises_header_time_overall);
        String resource_cardio_distance    = context.getResources().getString(R.string.log_exercises_header_distance);
        String resource_cardio_calories    = context.getResources().getString(R.string.log_exercises_header_calories);
        String resource_cardio_incline     = context.getResources().getString(R.string.log_exercises_header_incline);
        String resource_cardio_intensity   = context.getResources().getString(R.string.log_exercises_header_intensity);
        String resource_cardio_heartrate   = context.getResources().getString(R.string.log_exercises_header_heartrate);
        String resource_cardio_speed       = context.getResources().getString(R.string.log_exercises_header_speed);
        String resource_cardio_numberslaps = context.getResources().getString(R.string.log_exercises_header_setslaps);
        String resource_cardio_other       = context.getResources().getString(R.string.log_exercises_header_other);

        // Fresh lists on each call, so points from an earlier load never mix into the new graph.
        labels = new ArrayList();
        xIndices = new ArrayList();
        yValues = new ArrayList();

        exerciseCursor = context.getContentResolver().query(
                Database.logsUri,
                null,
                "title_exercise == ?" +
                " AND (" +
                        "profile_identifier == ?" +
                        oldVersionCompability +
                ")",
                new String[] {
                        exerciseTitle,
                        Integer.toString(userprofile.getProfileId())
                },
                "date ASC");

        // With no matching logs, the lists stay empty and makeGraph falls back to its single
        // no-data point.
        if (exerciseCursor == null || !exerciseCursor.moveToFirst()) {
            if (exerciseCursor != null) {
                exerciseCursor.close();
            }
            return;
        }

        while (!exerciseCursor.isAfterLast()) {
            // The log's _id is the key that both detail tables are filtered on through log_fk.
            final String log_pk = exerciseCursor.getString(exerciseCursor.getColumnIndex("_id"));

            // Cardio
            if (is_cardio) {
                detailCursor = context.getContentResolver().query(
                        Database.logCardioHelpersUri,
                        null,
                        "log_fk == '" + log_pk + "'",
                        null,
                        "_id ASC");

                // A cardio log without detail rows adds nothing and does not advance index, so it
                // takes no x position.
                if (detailCursor == null || !detailCursor.moveToFirst()) {
                    if (detailCursor != null) {
                        detailCursor.close();
                    }
                }

                else {
		    	    while (!detailCursor.isAfterLast()) {
	    		    	String time_min = detailCursor.getString(detailCursor.getColumnIndex("time_min"));
	    		    	String time_sec = detailCursor.getString(detailCursor.getColumnIndex("time_sec"));
	    		    	String distance = detailCursor.getString(detailCursor.getColumnIndex("distance"));
	    		    	String calories = detailCursor.getString(detailCursor.getColumnIndex("calories"));
	    		    	String incline = detailCursor.getString(detailCursor.getColumnIndex("incline"));
	    		    	String intensity = detailCursor.getString(detailCursor.getColumnIndex("intensity"));
	    		    	String heartrate = detailCursor.getString(detailCursor.getColumnIndex("heartrate"));
	    		    	String speed = detailCursor.getString(detailCursor.getColumnIndex("speed"));
	    		    	String numberslaps = detailCursor.getString(detailCursor.getColumnIndex("sets"));
	    		    	String other = detailCursor.getString(detailCursor.getColumnIndex("other"));

	    		    	// Minutes and seconds are merged into decimal minutes, and either part may
	    		    	// be missing. Example: time_min "2" and time_sec "30" give 2*60 = 120,
	    		    	// plus 30 = 150, divided by 60 = 2.5. Only time_sec "45" gives 45 / 60 =
	    		    	// 0.75.
	    		    	if (metric.equals(resource_cardio_overalltime)) {	// Overall time
		    		    	if ((time_min != null && !time_min.equals("")) || (time_sec != null && !time_sec.equals(""))) {
		    		    		Double time_total = 0.0;
		    		    		if (time_min != null && !time_min.equals(""))	time_total += GymUtils.parseDecimal(time_min);
		    		    		time_total *= 60.0;	// Convert to seconds
		    		    		if (time_sec != null && !time_sec.equals(""))	time_total += GymUtils.parseDecimal(time_sec);
		    		    		time_total /= 60.0;	// Convert back to minutes
			    		    	yValues.add(time_total);
	                            xIndices.add(index);
	                            labels.add(GymUtils.getShortDateLabel(context, exerciseCursor.getString(exerciseCursor.getColumnIndex("date"))));
		    		    	}
	    		    	}

	    		    	else {
		    		    	// Every other cardio metric plots its column's raw value. A null or
		    		    	// empty column leaves detail empty, and that row is skipped.
		    		    	String detail = "";
		    		    	if (metric.equals(resource_cardio_distance)) {
		    		    		if (distance != null && !distance.equals(""))		detail = distance;
		    		    	}
		    		    	else if (metric.equals(resource_cardio_calories)) {
		    		    		if (calories != null && !calories.equals(""))		detail = calories;
		    		    	}
		    		    	else if (metric.equals(resource_cardio_incline)) {
		    		    		if (incline != null && !incline.equals(""))			detail = incline;
		    		    	}
		    		    	else if (metric.equals(resource_cardio_intensity)) {
		    		    		if (intensity != null && !intensity.equals(""))		detail = intensity;
		    		    	}
		    		    	else if (metric.equals(resource_cardio_heartrate)) {
		    		    		if (heartrate != null && !heartrate.equals(""))		detail = heartrate;
		    		    	}
		    		    	else if (metric.equals(resource_cardio_speed)) {
		    		    		if (speed != null && !speed.equals(""))			detail = speed;
		    		    	}
		    		    	else if (metric.equals(resource_cardio_numberslaps)) {
		    		    		if (numberslaps != null && !numberslaps.equals(""))	detail = numberslaps;
		    		    	}
		    		    	else if (metric.equals(resource_cardio_other)) {
		    		    		if (other != null && !other.equals(""))				detail = other;
		    		    	}
		    		    	if (!detail.equals("")) {
		    		    		yValues.add(GymUtils.parseDecimal(detail));
	                            xIndices.add(index);
	                            labels.add(GymUtils.getShortDateLabel(context, exerciseCursor.getString(exerciseCursor.getColumnIndex("date"))));
		    		    	}
	    		    	}
	    		    	detailCursor.moveToNext();
                    }

                    // index advances once per cardio log, after all of its rows. Every point from
                    // one log therefore shares an x index even when some rows added nothing.
                    index++;
                    detailCursor.close();
                }
            }

            // Strength
            else {
                detailCursor = context.getContentResolver().query(
                        Database.logHelpersUri,
                        null,
                        "log_fk == '" + log_pk + "'",
                        null,
                        "setnum ASC");

                if (detailCursor == null || !detailCursor.moveToFirst()) {
                    if (detailCursor != null) {
                        detailCursor.close();
                    }
                }

                else {
                    // allweights collects the per-set value for whichever metric is chosen,
                    // whether weight, reps or time. allreps is filled only for the average
                    // one-rep-max metric.
                    List allweights = new ArrayList();
                    List allreps = new ArrayList();

		    	    while (!detailCursor.isAfterLast()) {
	    		    	String weight = detailCursor.getString(detailCursor.getColumnIndex("weight"));
	    		    	String reps = detailCursor.getString(detailCursor.getColumnIndex("reps"));
	    		    	String time = detailCursor.getString(detailCursor.getColumnIndex("time"));

	    		    	// One repetition maximum
	    		    	if (metric.equals(resource_weight_onerepmax)) {
	    		    		// The per-set value is the adjusted weight computed from weight and
	    		    		// reps. When that result is not positive, the parsed raw weight is
	    		    		// stored instead, so the set still counts toward the maximum.
	    		    		if (weight != null && !weight.equals("") && reps != null && !reps.equals("")) {
		    		    		double tempAdjustedWeight = GymUtils.calculateAdjustedWeightFromStrings(weight, reps);
		    		    		if (tempAdjustedWeight > 0)	allweights.add(tempAdjustedWeight);
		    		    		else						allweights.add(GymUtils.parseDecimal(weight));
	    		    		}
	    		    	}

	    		    	// Average one repetition maximum
	    		    	else if (metric.equals(resource_weight_avgonerepmax)) {
	    		    		// Weight and reps are added only as a pair, which keeps both lists the
	    		    		// same length for the check after the loop.
	    		    		if (weight != null && !weight.equals("") && reps != null && !reps.equals("")) {
		    		    		allweights.add(GymUtils.parseDecimal(weight));
		    		    		allreps.add(GymUtils.parseDecimal(reps));
	    		    		}
	    		    	}

	    		    	// Total volume
	    		    	else if (metric.equals(resource_weight_total)) {
	    		    		// A missing reps value counts as one repetition, and a negative weight
	    		    		// is clamped to zero before multiplying. Example: weight 50 with reps
	    		    		// 8 adds 400; weight -10 with reps 5 adds 0.
	    		    		if (weight != null && !weight.equals("")) {
	    		    			if (reps == null || reps.equals(""))	reps = "1";
	    		    			double tempWeight = GymUtils.parseDecimal(weight);
	    		    			if (tempWeight < 0.0)	tempWeight = 0.0;
	    		    			tempWeight *= Integer.parseInt(reps);
	    		    			allweights.add(tempWeight);
	    		    		}
	    		    	}

	    		    	// Max weight
	    		    	else if (metric.equals(resource_weight_max)) {
	    		    		if (weight != null && !weight.equals("")) {
	    		    			allweights.add(GymUtils.parseDecimal(weight));
	    		    		}
	    		    	}

		    		    // Max reps
		    		    else if (metric.equals(resource_reps_max)) {
		    		    	// Max reps and total reps collect the same per-set values; only the
		    		    	// aggregation after the loop differs. The time metrics below work the
		    		    	// same way.
		    		    	if (reps != null && !reps.equals("")) {
		    		    		allweights.add(GymUtils.parseDecimal(reps));
		    		    	}
		    		    }

		    		    // Total reps
		    		    else if (metric.equals(resource_reps_total)) {
		    		    	if (reps != null && !reps.equals("")) {
		    		    		allweights.add(GymUtils.parseDecimal(reps));
		    		    	}
		    		    }

		    		    // Max time
		    		    else if (metric.equals(resource_time_max)) {
		    		    	if (time != null && !time.equals("")) {
		    		    		allweights.add(GymUtils.parseDecimal(time));
		    		    	}
		    		    }

		    		    // Total time
		    		    else if (metric.equals(resource_time_total)) {
		    		    	if (time != null && !time.equals("")) {
		    		    		allweights.add(GymUtils.parseDecimal(time));
		    		    	}
		    		    }
	    		    	detailCursor.moveToNext();
	    		    }

                    // Maximum metrics plot the largest per-set value of this log.
                    if (metric.equals(resource_weight_onerepmax) || metric.equals(resource_weight_max) || metric.equals(resource_reps_max) || metric.equals(resource_time_max)) {
                        if (allweights.size() > 0) {
                            yValues.add(GymUtils.getMaxValue(allweights));
                            xIndices.add(index);
                            labels.add(GymUtils.getShortDateLabel(context, exerciseCursor.getString(exerciseCursor.getColumnIndex("date"))));
                        }
                    }
                    if (metric.equals(resource_weight_avgonerepmax)) {
                        // The two averages are passed to calculateAdjustedWeight. Example: sets of
                        // 100x5 and 80x10 give an average weight of 90 and average reps of 7.5.
                        if (allweights.size() > 0 && allreps.size() > 0 && allweights.size() == allreps.size()) {
                            double avgweight = GymUtils.getAverageValue(allweights);
                            double avgreps = GymUtils.getAverageValue(allreps);
                            yValues.add(GymUtils.calculateAdjustedWeight(avgweight, avgreps));
                            xIndices.add(index);
                            labels.add(GymUtils.getShortDateLabel(context, exerciseCursor.getString(exerciseCursor.getColumnIndex("date"))));
                        }
                    }
                    // Total metrics plot the sum over the log's sets. Example: reps 10, 8 and 6
                    // plot 24.
                    if (metric.equals(resource_weight_total) || metric.equals(resource_reps_total) || metric.equals(resource_time_total)) {
                        if (allweights.size() > 0) {
                            yValues.add(GymUtils.getSumValue(allweights));
                            xIndices.add(index);
                            labels.add(GymUtils.getShortDateLabel(context, exerciseCursor.getString(exerciseCursor.getColumnIndex("date"))));
                        }
                    }

                    // The index advances even when this log yielded no point, for example when no
                    // set had the needed column, so that x position stays empty.
                    index++;
                    detailCursor.close();
                }
            }
            exerciseCursor.moveToNext();
        }
        exerciseCursor.close();
    }

    /**
     * Replaces numeric x-axis labels with the date labels that loadEntries stored for the
     * enclosing instance.
     */
    private class DemoLineGraphView extends LineGraphView {

        public DemoLineGraphView(DemoLine demo, Context context, String title) {
            super(context, title);
        }

        @Override
        protected String formatLabel(double value, boolean isValueX) {
            try {
                // The x value is truncated to an x index, whose first point gives the position in
                // labels. An empty label is returned when the base formatter's number is not equal
                // to that index. Any exception, such as non-numeric base text or an index outside
                // labels, falls back to the base formatter's text.
                int i = (int) value;
                if (isValueX) {
                    if (Float.parseFloat(super.formatLabel(value, isValueX)) != i) {
                        return "";
                    }
                    // With no data, xIndices is empty and the x value itself indexes labels.
                    // There, makeGraph has put the no-data text at position 0.
                    int p = xIndices.isEmpty() ? i : xIndices.indexOf(i);
                    return labels.get(p).toString();
                } else {
                    return super.formatLabel(value, isValueX);
                }
            } catch (Exception e) {
                return super.formatLabel(value, isValueX);
            }
        }
    }

    /**
     * Loads the entries, then builds one blue series named after metric and applies fixed styling.
     * The view is scrollable only when the data spans more x positions than displayRecords.
     */
    @SuppressWarnings("unchecked")
    public LineGraphView makeGraph(Context context, String exerciseTitle, boolean is_cardio, String metric, int displayRecords) {
        loadEntries(context, exerciseTitle, is_cardio, metric);

        GraphViewData[] values;
        int color = Color.rgb(0, 0, 255);

        if (yValues.size() > 0) {
            values = new GraphViewData[yValues.size()];

            for (int i = 0; i < yValues.size(); i++) {
                // The x coordinate is the log index stored by loadEntries, so cardio points from
                // one log stack at the same x.
                values[i] = new GraphViewData((int) xIndices.get(i), (double) yValues.get(i));
            }
        } else {
            // A single point at the origin keeps the view drawable. The no-data string becomes
            // labels[0] so that the x-axis shows it.
            values = new GraphViewData[1];
            values[0] = new GraphViewData(0.0, 0.0);
            labels.add(context.getResources().getString(R.string.log_no_data));
        }

        GraphViewSeries series = new GraphViewSeries(metric, Integer.valueOf(color), values);
        LineGraphView graphView = new DemoLineGraphView(this, context, "");
        graphView.addSeries(series);
        graphView.setGridLineColor(context.getResources().getColor(R.color.light_grey));
        graphView.setAxisColor(context.getResources().getColor(R.color.dark_grey));
        graphView.setAxisLabelColor(Color.BLACK);
        graphView.setLineValueColor(Color.WHITE);
        graphView.setLineValueSize(context.getResources().getDimension(R.dimen.text_size_extraextrasmall));
        graphView.setAxisLabelSize(context.getResources().getDimension(R.dimen.text_size_extraextraextrasmall));
        graphView.setUseAntialias(true);
        graphView.setDrawLineEnds(true);
        graphView.setLineEndsRadius(3.0f);
        graphView.setShowLegend(true);
        graphView.setLegendAlign(LegendAlign.TOP);
        graphView.setLegendWidth(120.0f);

        // With more x indices than displayRecords, the viewport shows the last displayRecords x
        // units. Example: 30 x indices and displayRecords 10 gives a viewport starting at 20 with
        // width 10. Scrolling is enabled only then, while scaling is always on.
        int xCount = yValues.size() > 0 ? (int) xIndices.get(xIndices.size() - 1) + 1 : values.length;
        if (xCount > displayRecords) {
            graphView.setViewPort(xCount - displayRecords, displayRecords);
            graphView.setScrollable(true);
        }
        graphView.setScalable(true);

        return graphView;
    }
}
