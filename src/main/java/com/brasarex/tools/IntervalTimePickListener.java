/*
 * Writes a picked duration into the tapped time view and has the custom editor recompute its
 * total.
 */
package com.brasarex.tools;

import android.view.View;
import android.widget.TextView;

import com.brasarex.GymUtils;
import com.brasarex.dialogs.TimeSetListener;

class IntervalTimePickListener implements TimeSetListener {

    final ToolIntervalNewCustom custom;

    IntervalTimePickListener(ToolIntervalNewCustom outer) { this.custom = outer; }

    @Override
    public void onTimeSet(View v, int req_id, String hour, String day, String month) {
        // The hour, day and month fields are weighted 3600, 60 and 1. For example 0, 2 and 5 give
        // 125 seconds before formatting.
        int totalSeconds = (Integer.parseInt(hour) * 60 * 60) + (Integer.parseInt(day) * 60) + Integer.parseInt(month);

        ((TextView) v).setText(GymUtils.formatSecondsAsTime(Integer.toString(totalSeconds)));

        custom.updateTotalTime();
    }

}
