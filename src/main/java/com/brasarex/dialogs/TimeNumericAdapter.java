/*
 * Numeric wheel adapter for TimePickerDialog's hour, minute and second wheels, drawn in bold
 * sans-serif.
 */
package com.brasarex.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.a.d;

class TimeNumericAdapter extends d
{
	final TimePickerDialog dialog;
	int currentIndex;
	int selectedItem;

	/**
	 * Every time wheel starts at 0, so selectedItem equals the value itself, e.g. minute 45 is
	 * item 45.
	 */
	public TimeNumericAdapter(TimePickerDialog dialog, Context context, int minValue, int maxValue,
	          int selectedItem)
	{
		super(context, minValue, maxValue);
	    this.dialog = dialog;
	    this.selectedItem = selectedItem;
		a(18); // text size
	}

	@Override
	protected void a(TextView view)
	{
		super.a(view);
		// Applied after super.a so this typeface is the last one set on the view.
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	@Override
	public View a(int index, View cachedView, ViewGroup parent)
	{
		View view = super.a(index, cachedView, parent);
		// remember the last requested index
		currentIndex = index;
		return view;
	}
}
