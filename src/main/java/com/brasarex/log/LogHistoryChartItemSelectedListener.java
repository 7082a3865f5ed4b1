/*
 * Spinner listener for the history chart's graph type. It saves the chosen item's text under one
 * of two preference keys, picked by whether the chart is cardio, then redraws the graph.
 */
package com.brasarex.log;

import android.view.View;
import android.widget.AdapterView;

import com.brasarex.GymUtils;

public class LogHistoryChartItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final LogHistoryChart v;

    public LogHistoryChartItemSelectedListener(LogHistoryChart view) {
        v = view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Cardio and non-cardio charts keep separate saved graph types, so a choice on one leaves
        // the other's unchanged.
        if (v.isCardio)
            GymUtils.setPreferenceString(v, "key_log_saved_graph_type_cardio", parent.getItemAtPosition(pos).toString());
        else
            GymUtils.setPreferenceString(v, "key_log_saved_graph_type", parent.getItemAtPosition(pos).toString());
        // Redraws only after the preference is written, on every selection.
        v.refreshGraph();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
