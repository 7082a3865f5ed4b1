package com.brasarex.tools;

import android.view.View;
import android.widget.TextView;

import com.brasarex.GymUtils;
import com.brasarex.dialogs.TimeSetListener;

class IntervalValueListener implements TimeSetListener
{
    final ToolIntervalNewSimple owner;

    IntervalValueListener(ToolIntervalNewSimple owner)
    {
        this.owner = owner;        
    }
    
    @Override
    public void onTimeSet(View view, int id, String hours, String minutes, String seconds) 
    {
        // Convert the chosen time to seconds and show it on the view
        int time = 0;        
        // Example: "1", "02" and "30" give 3600 + 120 + 30 = 3750 seconds. Integer.parseInt throws
        // on text that is not a decimal integer.
        time += Integer.parseInt(hours) * 60 * 60;
        time += Integer.parseInt(minutes) * 60;
        time += Integer.parseInt(seconds);
        ((TextView)view).setText(GymUtils.formatSecondsAsTime(Integer.toString(time)));
        
        // Let the owner update its calculations
        owner.updateCalculations();
    }
}
