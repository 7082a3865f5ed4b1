package com.brasarex.routine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class DaySpinnerAdapter extends ArrayAdapter<String> {
	
	// Access the outer class methods and params
	final RoutineDayAdapter owner;
	
	/**
	 * Backs the action spinner on each day header. Entry 0 is the resting label shown when the
	 * spinner is closed.
	 */
	DaySpinnerAdapter(final RoutineDayAdapter ownerLocal, Context context, int resource, String[] objects) {
		super(context, resource, objects);
		owner = ownerLocal;
	}

	/**
	 * Allows us to hide the first option in the spinners dropdown list.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	View v;
    	// Entry 0 is hidden from the drop-down with a zero-height, gone view, so it cannot be
    	// picked again.
    	if (position == 0) {
    	    TextView tv = new TextView(getContext());
    	    tv.setHeight(0);
    	    tv.setVisibility(View.GONE);
    	    v = tv;
    	}
    	else {
    		// Use the default dropdown view
        	v = super.getDropDownView(position, null, parent);
    	}
    	
    	parent.setVerticalScrollBarEnabled(false);
    	return v;
	}
	
}
